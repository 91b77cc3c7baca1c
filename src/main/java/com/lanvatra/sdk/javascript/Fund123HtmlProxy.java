/*
 * Exposes two JavaScript-callable entry points to a page in the WebView: smbClient for reading
 * authorization and user data from the host, and smbEvent for reporting fund, order and navigation
 * events to it. Each has two overloads. The callback style takes JavaScript function source,
 * evaluates it through a javascript: URL loaded on the handler's thread, and passes it the result.
 * The return style answers with a string or nothing. All data and event delivery goes through one
 * SeltadexSdkDataBridgeProxy that the constructor builds around the host delegate, and tags are
 * matched exactly in the callback overloads and without regard to case in the others.
 */
package com.lanvatra.sdk.javascript;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanvatra.sdk.Fund123WebView;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.lanvatra.sdk.javascript.param.Fund123LoginSignParam;
import com.lanvatra.sdk.javascript.param.Fund123WhetherAuthorizedParam;
import com.google.gson.Gson;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyHasUserPhoneNumber;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyProvidedUserInfoParam;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Fund123HtmlProxy {
    private static final String Tag = Fund123HtmlProxy.class.getName();
    private SeltadexSdkDataBridgeProxy dataBridgeProxy;
    private WebView webView;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs this proxy, and
     * that thread must have a Looper. WebView calls made from the JavaScript interface methods are
     * posted here because those methods run on a WebView background thread.
     */
    Handler handler = new Handler();

    /**
     * Query names a page passes as uri to smbClient. getUserLoginSign is answered only by the
     * two-argument overload.
     */
    public static class SMBClientFunctionTag {
        public static final String whetherAuthorized = "whetherAuthorized";
        public static final String hasUserPhoneNumber = "hasUserPhoneNumber";
        public static final String hasProvidedUserInfo = "hasProvidedUserInfo";
        public static final String getUserLoginSign = "getUserLoginSign";
    }

    /**
     * Event names a page passes as uri to smbEvent. quitSDK's value is spelled "quitSDk", so the
     * three-argument overload, which compares exactly, matches only that casing. buyFundSuccess is
     * handled only by the two-argument overload, as another name for purchaseFundSuccess.
     */
    public static class SMBEventTag {
        public static final String quitSDK = "quitSDk";
        public static final String webGoBack = "webGoBack";
        public static final String hasAuthorized = "hasAuthorized";
        public static final String buyFundSuccess = "buyFundSuccess";
        public static final String purchaseFundSuccess = "purchaseFundSuccess";
        public static final String redeemFundSuccess = "redeemFundSuccess";
        public static final String cancelOperSuccess = "cancelOperSuccess";
        public static final String addBankCardSuccess = "addBankCardSuccess";
    }

    public Fund123HtmlProxy(Fund123OauthInterface delegator, WebView webView) {
        this.dataBridgeProxy = new SeltadexSdkDataBridgeProxy(delegator);
        this.webView = webView;
    }

    public Fund123HtmlProxy(ISeltadexSdkDataBridge delegator, WebView webView) {
        this.dataBridgeProxy = new SeltadexSdkDataBridgeProxy(delegator);
        this.webView = webView;
    }

    /**
     * Posting defers loadUrl to the handler's thread, so this returns before the script runs and
     * results reach the page asynchronously.
     */
    private void loadUrlInWebView(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Builds a javascript: URL that evaluates the page-supplied function source into the global
     * smbfunc, then calls it with obj serialized by Gson. For example, doneFuncImpl
     * "function(r){show(r)}" with an obj whose JSON is {"a":1} yields
     * javascript:eval('smbfunc=function(r){show(r)}'); smbfunc({"a":1});. The source sits inside
     * single quotes, so it must contain no unescaped single quote.
     */
    private String generateJavaScript(String doneFuncImpl, Object obj, Type type) {
        Gson gson = new Gson();
        String serialized = gson.toJson(obj, type);
        return String.format(
                "javascript:eval('smbfunc=%s'); smbfunc(%s);", doneFuncImpl,
                serialized);
    }

    private String generateJavaScript(String funcImpl) {
        return String.format("javascript:eval('smbfunc=%s'); smbfunc();", funcImpl);
    }

    /**
     * Callback-style query: it answers by invoking the onDone source with a JSON object. An
     * unrecognized uri, including getUserLoginSign, produces no callback at all, and exceptions
     * are only logged.
     */
    @JavascriptInterface
    public void smbClient(String uri, String params, String onDone, String onFail) {
        try {
            if (uri.equals(SMBClientFunctionTag.whetherAuthorized)) {
                if (dataBridgeProxy != null) {
                    // Reports "1" only when both the token and the secret are non-empty, so a
                    // token without a secret counts as not authorized here.
                    if (TextUtils.isEmpty(dataBridgeProxy.returnOauthToken()) || TextUtils.isEmpty(dataBridgeProxy.returnOauthTokenSecret())) {
                        String script = "javascript:eval('smbcallback="
                                + onDone + "');smbcallback({\"isAuthorized\":\"0\"})";
                        loadUrlInWebView(script);
                    } else {
                        String script = "javascript:eval('smbcallback="
                                + onDone + "');smbcallback({\"isAuthorized\":\"1\"})";
                        loadUrlInWebView(script);
                    }
                }
            } else if (uri.equals(SMBClientFunctionTag.hasUserPhoneNumber)) {
                // The number is concatenated directly, so a null from returnUserPhoneNum reaches
                // the page as {"phoneNumber":"null"}.
                String script = "javascript:eval('smbcallback=" + onDone
                        + "'); smbcallback({\"phoneNumber\":\""
                        + dataBridgeProxy.returnUserPhoneNum() + "\"})";
                loadUrlInWebView(script);
            } else if (uri.equals(SMBClientFunctionTag.hasProvidedUserInfo)) {
                if (dataBridgeProxy != null) {
                    // A null user info is replaced by an empty one so that serialization still
                    // runs. An empty PhoneNum is then filled from returnUserPhoneNum.
                    ConsumerUserInfo cui = dataBridgeProxy.readConsumerUserInfo();
                    if (cui == null) {
                        cui = new ConsumerUserInfo();
                    }
                    if (cui.PhoneNum == null || cui.PhoneNum.length() == 0) {
                        cui.PhoneNum = dataBridgeProxy.returnUserPhoneNum();
                    }

                    String script = generateJavaScript( onDone, cui, ConsumerUserInfo.class);
                    loadUrlInWebView(script);
                }
            }
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
    }
    
    /**
     * Callback-style event: navigation tags act on the activity or its history, and any other tag
     * is parsed and dispatched to the bridge. For those other tags, onAlways is evaluated after
     * dispatch whether dispatch succeeded or threw. It is not called for quitSDK, for webGoBack,
     * or when dataBridgeProxy is null.
     */
    @JavascriptInterface
    public void smbEvent(String uri, String params, String onAlways) {
        try {

            // Requires webView to be a Fund123WebView whose mContext is an Activity; otherwise the
            // cast throws and the outer catch only logs it.
            if (uri.equals(SMBEventTag.quitSDK)) {
                ((Activity)((Fund123WebView)webView).mContext).finish();
            } else if (uri.equals(SMBEventTag.webGoBack)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Steps back through page history while there is any, and closes the
                        // hosting activity once no earlier page remains.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            ((Activity) ((Fund123WebView) webView).mContext).finish();
                        }
                    }
                });
            } else if (null != dataBridgeProxy) {
                try {
                    JSONTokener jsonParser = new JSONTokener(params);
                    // params must hold a JSON object. An array or bare value fails this cast, the
                    // inner catch logs it, and the finally still runs onAlways.
                    JSONObject jsonEvent = (JSONObject) jsonParser.nextValue();
                    JSONArray eventNames = jsonEvent.names();

                    // Flattens the object into a TreeMap of string values, so callbacks see
                    // entries in sorted key order; {} yields an empty map.
                    Map<String, String> fund123EventInfo = new TreeMap<String, String>();
                    for (int i = 0; eventNames != null && i < eventNames.length(); i++) { // names() is null for {}
                        fund123EventInfo.put(eventNames.get(i).toString(),
                                jsonEvent.getString(eventNames.get(i).toString()));
                    }
                    
                    if (uri.equals(SMBEventTag.hasAuthorized)) {
                        dataBridgeProxy.getAouthToken(fund123EventInfo);
                    } else if (uri.equals(SMBEventTag.purchaseFundSuccess)) {
                        dataBridgeProxy.userPurchaseFundSuccess(fund123EventInfo);
                    } else if (uri.equals(SMBEventTag.redeemFundSuccess)) {
                        dataBridgeProxy.userRedeemFundSuccess(fund123EventInfo);
                    } else if (uri.equals(SMBEventTag.cancelOperSuccess)) {
                        dataBridgeProxy.userCancelOrderSuccess(fund123EventInfo);
                    } else if (uri.equals(SMBEventTag.addBankCardSuccess)) {
                        dataBridgeProxy.userAddBankCardSuccess(fund123EventInfo);
                    }

                    // Runs for every parsed event, including those already routed above, so a
                    // known tag reaches the host twice. The two-argument overload calls it only
                    // for tags with no dedicated handler.
                    dataBridgeProxy.onSdkEvent(uri, fund123EventInfo);
                } catch (Exception e) {
                    Log.e(Tag, e.toString());
                } finally {
                    // 调用web页面回调
                    String script = generateJavaScript(onAlways);
                    loadUrlInWebView(script);
                }
            }

        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
    }
    
    /**
     * Return-style query: the result object's toString goes straight back to JavaScript. The
     * string "undefined" comes back for an unknown uri or when any step throws.
     */
    @JavascriptInterface
    public String smbClient(String uri, String params) {
        String retData = "undefined";
        try {
            if (uri.equalsIgnoreCase(SMBClientFunctionTag.whetherAuthorized)) {
                if (dataBridgeProxy != null) {
                    Fund123WhetherAuthorizedParam op = new Fund123WhetherAuthorizedParam();
                    // Depends on the token alone, whereas the callback overload also requires the
                    // secret.
                    op.IsAuthorized = !TextUtils.isEmpty(dataBridgeProxy.returnOauthToken());
                    op.Successed = true;

                    retData = op.toString();
                }
            } else if (uri.equalsIgnoreCase(SMBClientFunctionTag.hasUserPhoneNumber)) {
                if (null != dataBridgeProxy) {
                    SeltadexSdkProxyHasUserPhoneNumber op = new SeltadexSdkProxyHasUserPhoneNumber();
                    op.UserPhoneNumber = dataBridgeProxy.returnUserPhoneNum();
                    op.Successed = true;

                    retData = op.toString();
                }
            } else if (uri.equalsIgnoreCase(SMBClientFunctionTag.hasProvidedUserInfo)) {
                if (null != dataBridgeProxy) {
                    // Starts from the SDK-typed getConsumerUserInfo and then fills an empty phone
                    // number from returnUserPhoneNum.
                    SeltadexSdkProxyProvidedUserInfoParam op = new SeltadexSdkProxyProvidedUserInfoParam(dataBridgeProxy.getConsumerUserInfo());
                    
                    if (TextUtils.isEmpty(op.getPhoneNum())) {
                        op.setPhoneNum(dataBridgeProxy.returnUserPhoneNum());
                    }
                    
                    op.Successed = true;

                    retData = op.toString();
                }
            } else if (uri.equalsIgnoreCase(SMBClientFunctionTag.getUserLoginSign)) {
                Fund123LoginSignParam op = new Fund123LoginSignParam();
                // The signature is URL-encoded as UTF-8, so characters such as '+', '/' and '='
                // reach the page as %2B, %2F and %3D.
                op.LoginSign = URLEncoder.encode(
                        SeltadexSdkOAuthHelper.getSeltadexLoginSignature(dataBridgeProxy), 
                        "utf-8");
                op.Successed = true;
                retData = op.toString();
            } 
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        return retData;
    }

    /**
     * Return-style event with no page callback: tag matching ignores case, and only tags with no
     * dedicated handler go to onSdkEvent.
     */
    @JavascriptInterface
    public void smbEvent(String uri, String params) {
        try {
            if (uri.equalsIgnoreCase(SMBEventTag.quitSDK)) {
                // Queues an empty-URL load on the handler before the activity is finished. The
                // finish call itself runs on the calling thread.
                loadUrlInWebView("");
                ((Activity)((Fund123WebView)webView).mContext).finish();
            } else if (uri.equalsIgnoreCase(SMBEventTag.webGoBack)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            ((Activity) ((Fund123WebView) webView).mContext).finish();
                        }
                    }
                });
            } else if (null != dataBridgeProxy) {
                try {
                    JSONTokener jsonParser = new JSONTokener(params);
                    JSONObject jsonEvent = (JSONObject) jsonParser.nextValue();
                    JSONArray eventNames = jsonEvent.names();

                    Map<String, String> fund123EventInfo = new TreeMap<String, String>();
                    for (int i = 0; eventNames != null && i < eventNames.length(); i++) { // names() is null for {}
                        fund123EventInfo.put(eventNames.get(i).toString(),
                                jsonEvent.getString(eventNames.get(i).toString()));
                    }

                    if (uri.equalsIgnoreCase(SMBEventTag.hasAuthorized)) {
                        dataBridgeProxy.getAouthToken(fund123EventInfo);
                    } else if (uri.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess)
                            || uri.equalsIgnoreCase(SMBEventTag.buyFundSuccess)) {
                        dataBridgeProxy.userPurchaseFundSuccess(fund123EventInfo);
                    } else if (uri.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)) {
                        dataBridgeProxy.userRedeemFundSuccess(fund123EventInfo);
                    } else if (uri.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)) {
                        dataBridgeProxy.userCancelOrderSuccess(fund123EventInfo);
                    } else if (uri.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)) {
                        dataBridgeProxy.userAddBankCardSuccess(fund123EventInfo);
                    } else {
                        dataBridgeProxy.onSdkEvent(uri, fund123EventInfo);
                    }
                } catch (Exception e) {
                    Log.e(Tag, e.toString());
                }
            }
        } catch (Exception e) {
            Log.e(Tag, e.toString());
        }
    }
}
