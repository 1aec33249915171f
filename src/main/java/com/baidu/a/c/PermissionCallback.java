/*
 * Result listener that PermissionManager.request and activity e answer.
 */
package com.baidu.a.c;

/**
 * Abstract listener: onGranted when every permission is granted, onDenied with an int code
 * otherwise.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied(int resultCode);

}
