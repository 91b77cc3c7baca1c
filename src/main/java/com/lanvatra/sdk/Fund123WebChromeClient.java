package com.lanvatra.sdk;

import android.webkit.WebChromeClient;

/**
 * Fund123WebView的WebChromeClient，页面的对话框按默认方式显示。
 */
public class Fund123WebChromeClient extends WebChromeClient {
}
