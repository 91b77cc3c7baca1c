package com.seltadex.sdk.widget;

import com.lanvatra.sdk.Fund123WebChromeClient;

/**
 * SeltadexSdkWebView的WebChromeClient，页面的对话框按默认方式显示。
 */
public class SeltadexSdkWebChromeClient extends Fund123WebChromeClient {
}
