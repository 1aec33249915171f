/*
 * Stand-in for the X5 web view SDK's com.tencent.smtt.sdk.WebViewClient (not served by any
 * registry): Android's own WebViewClient.
 */
package com.tencent.smtt.sdk;

/**
 * Callbacks here take Android's WebView, unlike the X5 SDK, whose WebViewClient callbacks take its
 * own WebView class.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
