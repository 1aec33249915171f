/*
 * Mutable static switches shared across the process, both false until the host sets them.
 */
package com.lannevel.adx.sdk.base;

/** Host-set switches for express ad sizes: full width and automatic height. */
public class AdConstant {
    public static boolean isAdFullWidth;
    public static boolean isAdAutoHeight;
}
