/*
 * Holds the rewritten url and data handed to the page; send stays false until set.
 */
package com.lanvatra.sdk.javascript;

/**
 * 交给页面的请求：改写后的url、data，以及页面是否发送(send)
 */
public class Fund123UrlChangeParam {
    public String url;
    public String data;
    public boolean send;

    public Fund123UrlChangeParam(String url, String data) {
        this.url = url;
        this.data = data;
    }
}
