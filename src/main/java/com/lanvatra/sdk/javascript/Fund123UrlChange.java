/*
 * Rewrites request URLs from a WebView page for the JavaScript bridge, then returns them as JSON
 * with OAuth signing parameters attached. Both bridge methods act only on URLs starting with one
 * of three placeholder prefixes, which they replace with endpoints read from Fund123SdkEnv. They
 * parse the request parameters into a map, choose one of three Fund123OAuth signing calls, append
 * its result as the query string, and serialize the Fund123UrlChangeParam with Gson. The signing
 * source is chosen in this order: a token/secret pair sent by the page, then the delegate's stored
 * token or secret, then application-level signing. Any other URL, or any exception, yields an
 * empty string.
 */
package com.lanvatra.sdk.javascript;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Fund123UrlChange {
    private static String LOG_TAG = Fund123UrlChange.class.getName();
    
    /**
     * Supplies the stored token and secret, and is handed to every signing call.
     */
    private Fund123OauthInterface  oauthInterface;     

    // Oauth获取的 token和secret的key值
    private static final String FUND123_OAUTH_TOKEN = "fund123_oauth_token";
    private static final String FUND123_OAUTH_SECRET = "fund123_oauth_secret";

    private static final String protocolFundapi="https://smbclient.fundapi/";
    private static final String protocolOpenapi="http://smbclient.openapi/";
    private static final String oauthProtocol="http://smbclient.oauth/";
    private static final String quickOauthProtocol = "http://smbclient.oauth/quick-oauth.aspx";
    
    protected String fund123OpenApi = Fund123SdkEnv.getFund123OpenApi();
    protected String fund123Oauth = Fund123SdkEnv.getFund123Oauth();
    protected String hundsunFundApi = Fund123SdkEnv.getHundsunFundApi();


    public Fund123UrlChange(Fund123OauthInterface oauthInterface){ 
        this.oauthInterface=oauthInterface;
    }

    private boolean isQuickOauth(String url){
        return url.toLowerCase().startsWith(quickOauthProtocol);
    }
    
    /**
     * Result holder; when no pair is found the flag stays false and both strings stay empty.
     */
    private class TokenAndSecret {
    	public boolean hasTokenAndSecretData = false;
        public String token = "";
        public String secret = "";
    }
    
    /**
     * Both keys must be present; if only one is present the map is left unchanged and ordinary
     * signing is used. Removing the pair from the map keeps it out of the parameters passed to
     * signing.
     */
    private TokenAndSecret extractTokenAndSecret(Map<String, String> addMap) {
    	TokenAndSecret tokenAndSecret = new TokenAndSecret();
    	if (addMap.containsKey(FUND123_OAUTH_TOKEN) && addMap.containsKey(FUND123_OAUTH_SECRET)) {
    		tokenAndSecret.hasTokenAndSecretData = true;
	    	String tokenData = addMap.get(FUND123_OAUTH_TOKEN);
	        String secretData = addMap.get(FUND123_OAUTH_SECRET);
	        
	        addMap.remove(FUND123_OAUTH_TOKEN);
	        addMap.remove(FUND123_OAUTH_SECRET);

	        tokenAndSecret.token = tokenData;
	        tokenAndSecret.secret = secretData; 
    	}
    	
    	return tokenAndSecret;
    }

    @JavascriptInterface
    public String createPostData(String original_url, String original_data){
        String jsonstr = "";
        try{
            Fund123UrlChangeParam body = new Fund123UrlChangeParam(original_url, original_data);
            Fund123OAuth mFund123OAuth = new Fund123OAuth();

            //判断url值是否需要处理
            if ( original_url.startsWith(protocolFundapi) || original_url.startsWith(protocolOpenapi) || original_url.startsWith(oauthProtocol) ) {

                // Tested on original_url because the rewritten URL no longer carries the
                // placeholder prefix.
                boolean isQuickOauth = isQuickOauth(original_url);
                
                // replace() substitutes every occurrence, not just the leading one. The openapi
                // base gets "post.json/" appended.
                body.url = original_url.replace(protocolFundapi, hundsunFundApi);
                body.url = body.url.replace(protocolOpenapi, fund123OpenApi+"post.json/");
                body.url = body.url.replace(oauthProtocol, fund123Oauth);
                
                Map<String, String> addMap = new HashMap<String, String>();
                //判断字符串是否为空或者为undefined情况。
                if ( !original_data.equals("") && !original_data.equals("undefined") ) {
                    CommonStringUtil.changeStrToMap(addMap, original_data);
                }

                TokenAndSecret tokenAndSecret = extractTokenAndSecret(addMap);                
                if (tokenAndSecret.hasTokenAndSecretData) {
                    // Rebuilt from the remaining map so that the token and secret are not posted.
                    body.data = mapToKeyValueStr(addMap);

                    body.url = body.url + "?" + mFund123OAuth.createOauthParamsWithTokenAndSecret(addMap, body.url, "POST", oauthInterface, tokenAndSecret.token, tokenAndSecret.secret);
                }
                else {
                	// User-level signing needs a non-quick-oauth URL and a non-empty delegate
                	// token or secret; quick-oauth URLs always fall back to application signing.
                	if( !isQuickOauth && ( !TextUtils.isEmpty(oauthInterface.returnOauthToken()) || !TextUtils.isEmpty(oauthInterface.returnOauthTokenSecret()) )) {
                        body.url = body.url + "?" + mFund123OAuth.createOauthParams(addMap, body.url, "POST", oauthInterface);
                    } else {
                        body.url = body.url + "?" + mFund123OAuth.createOauthParamsForApplication(addMap, body.url, "POST", oauthInterface);
                    }
                }

                body.send=true;

                Gson gson  = new Gson();

                jsonstr = gson.toJson(body);
            }
        } catch(Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }

        return jsonstr;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", without encoding. HashMap order is
     * unspecified, so {a=1,b=2} may give "a=1&b=2" or "b=2&a=1". An empty map gives "".
     */
    private String mapToKeyValueStr(Map<String, String> dataMap) {
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = dataMap.entrySet();
        for (Iterator<Map.Entry<String, String>> i = entrySet.iterator(); i.hasNext();) {
            Map.Entry<String, String> entry = i.next();
            if (builder.length() != 0) {
                builder.append("&");
            }

            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }

        return builder.toString();
    }

    @JavascriptInterface
    public String createGetData(String original_url, String original_data){
        String jsonstr = "";
        try{
            Fund123UrlChangeParam body = new Fund123UrlChangeParam(original_url, original_data);
            Fund123OAuth mFund123OAuth = new Fund123OAuth();

            //判断url值是否需要处理
            if ( original_url.startsWith(protocolFundapi) || original_url.startsWith(protocolOpenapi) || original_url.startsWith(oauthProtocol)){
                boolean isQuickOauth = isQuickOauth(original_url);

                body.url = original_url.replace(protocolFundapi, hundsunFundApi);
                // GET requests use "get.json/" in place of the POST path.
                body.url = body.url.replace(protocolOpenapi, fund123OpenApi+"get.json/");
                body.url = body.url.replace(oauthProtocol, fund123Oauth);

                // Keeps the full rewritten URL, including any existing query, for the ordinary
                // signing branches.
                String temp_url = body.url;
                body.url = CommonStringUtil.getUrlFromUrl(body.url);
                // The parameters come from the URL's query, overwriting the data argument passed
                // by the page.
                original_data = CommonStringUtil.getStrFromUrl(original_url);
                Map<String, String> addMap = new HashMap<String, String>();

                //判断字符串是否为空或者为undefined情况。
                if ( !original_data.equals("") && !original_data.equals("undefined") ) {
                    CommonStringUtil.changeStrToMap(addMap, original_data);
                }
                
                // Picks "&" or "?" so the signing parameters follow any existing query.
                if(temp_url.contains("?")){
                    temp_url +="&";
                }else {
                    temp_url +="?";
                }
                
                TokenAndSecret tokenAndSecret = extractTokenAndSecret(addMap);
                if (tokenAndSecret.hasTokenAndSecretData) {

                    body.data = mapToKeyValueStr(addMap);
                    // 页面传来的token和secret只用于签名，不留在url里
                    temp_url = body.url + "?" + (body.data.length() > 0 ? body.data + "&" : "");
                    body.url = temp_url + mFund123OAuth.createOauthParamsWithTokenAndSecret(addMap, body.url, "GET", oauthInterface, tokenAndSecret.token, tokenAndSecret.secret);
                }
                else {
                    if(!isQuickOauth && (!TextUtils.isEmpty(oauthInterface.returnOauthToken()) || !TextUtils.isEmpty(oauthInterface.returnOauthTokenSecret()))){
                        body.url = temp_url + mFund123OAuth.createOauthParams(addMap, body.url, "GET", oauthInterface);
                    } else {
                        body.url = temp_url + mFund123OAuth.createOauthParamsForApplication(addMap, body.url, "GET", oauthInterface);
                    }
                }

                // Cleared because a GET carries everything in the URL.
                body.data="" ;
                body.send=true;

                Gson gson  = new Gson();

                jsonstr = gson.toJson(body);
            }
        }catch(Exception e){
            Log.e(LOG_TAG, e.getMessage());
        }

        return jsonstr;
    }
}
