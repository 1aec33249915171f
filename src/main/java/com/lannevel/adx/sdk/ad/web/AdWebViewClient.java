/*
 * WebViewClient subclass carrying a static enabled flag and per-instance pending flag.
 */
package com.lannevel.adx.sdk.ad.web;

import com.tencent.smtt.sdk.WebViewClient;

public class AdWebViewClient extends WebViewClient {
    public static boolean enabled = true;
    boolean pending;
}
