/*
 * A host callback: each ad event arrives with its code, its network and a map of string details.
 */
package com.lannevel.adx.sdk;

import java.util.HashMap;

/** Implemented by the host: told about ad events such as a downloaded app that can be installed (101). */
public interface InstallCallbackListener {
    void onAdEvent(int event, String platform, HashMap<String, String> info);
}
