/*
 * Keeps Fund123WebView navigation inside the view. Links on the local-page host are rewritten to
 * the local HTML directory, and tel: links go to the system. After each page finishes, the hosting
 * Fund123WebView's postData is read, cleared and passed as an escaped string literal to the page's
 * setNecessaryData function, if one exists. On API 8 to 10, onPageStarted does the same host
 * rewrite as shouldOverrideUrlLoading.
 */
package com.lanvatra.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;

/**
 * 在当前WebView中响应新的Url而无需启动和触发浏览器，该类可用于从html页面点击后的下一条超链接；
 */
public class Fund123WebViewClient extends WebViewClient {
    /**
     * 显示交易HTML的WebView所在的Context
     */
    private Context context = null;

    /**
     * The context is used to resolve the HTML directory and to start the dialer Activity.
     */
    public Fund123WebViewClient(Context context) {
        super();
        this.context = context;
    }

    /*
     * 本地页面地址替换为本地文件路径后在当前WebView中加载，tel:链接交给系统处理；
     * 返回true表示已处理该url，返回false则由WebView继续加载。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://smbclient.localpage/")) {
            url = url.replace("http://smbclient.localpage/", CommonFileUtil.setHtmlFilePath(context));
            view.loadUrl(url);
            return true;
        } else if (url.startsWith("tel:")) { // 支持tel协议，可以拨打电话
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 判读WebView是否为Fund123WebView的实例
        String postData = null;
        // For any other WebView, postData stays null, so its page receives 'undefined'.
        if (view instanceof Fund123WebView) {
            Fund123WebView smbWebView = (Fund123WebView) view;
            postData = smbWebView.postData;
            smbWebView.postData = "";
        }
        // The page always receives a quoted string, even when empty, and has to parse the JSON
        // itself.
        postData = toJsStringLiteral(TextUtils.isEmpty(postData) ? "undefined" : postData);
        String setNecessaryDataJs = "javascript:if (typeof setNecessaryData == 'function') { " + "setNecessaryData("
                + postData
                + ");" + " }";

        view.loadUrl(setNecessaryDataJs);
    }

    /**
     * 将文本转换为单引号包裹的js字符串字面量，非字母数字字符以\\uXXXX形式表示
     */
    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || " {}[]:,._-".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Only API 8, 9 and 10 rewrite local-page URLs here; that path starts a new load and skips the
     * super call.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        /**
         * SDK 8~10 上在页面开始加载时把本地页面地址替换为本地文件路径
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (url.startsWith("http://smbclient.localpage/")) {
                url = url.replace("http://smbclient.localpage/", CommonFileUtil.setHtmlFilePath(context));
                view.loadUrl(url);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }
}
