/*
 * Builds OAuth 1.0 HMAC-SHA1 query strings. Each public create method makes a fresh nonce and
 * timestamp and puts the oauth_* fields into a result map. It copies that map plus the caller's
 * request parameters into a second map and signs the HTTP method, URL and that second map. It then
 * returns only the oauth_* fields and the URL-encoded signature, joined by createParams. The three
 * methods differ only in where oauth_token comes from and in the signing key. Each call overwrites
 * the oauth_signature field.
 */
package com.lanvatra.sdk.oauth;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Fund123OAuth {
    //Oauth验证属性
    public String oauth_nonce="";
    public String oauth_timestamp = "";
    public String oauth_signature_method = "HMAC-SHA1";
    public String oauth_signature = "";
    public String oauth_version = "1.0";
    public String oauth_callback = "oob";
    public String oauth_verifier = "";
    
    /**
     * Length of every nonce.
     */
    int randomStringLen = 32;
    
    /**
     * nextInt(9) yields 0 to 8, so each of the 32 characters is a letter from 'a' to 'i'.
     */
    private String createOauthNonce() {
        char[] ch = new char[randomStringLen];
        Random rd = new Random();
        for (int i = 0; i < randomStringLen; i++) {
            ch[i] = (char) (rd.nextInt( 9) + 'a');
        }
        return new String(ch);
    }
    
    /**
     * Whole seconds since the epoch; for example, 12345678 ms gives "12345".
     */
    private String createOauth_timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Every parameter, including the oauth_* fields, goes into the base string together with the
     * method and URL; a null key or value throws at toString.
     */
    private String createOAuthSignature(Map<String, String> map, String httpUrl, String signatureKey, String requestType) {
        BaseString bs = new BaseString();
        bs.setHttpMethod(requestType);
        bs.setURL(httpUrl);
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            bs.addParams(key, value);
        }
        return getSignature(bs.getBaseString(), signatureKey);
    }

    //oauth_signature的值
    private String getSignature(String baseString, String key) {
        String returnString = "";
        Mac mac = null;
        byte[] byteHMAC = null;
        try {
            mac = Mac.getInstance(oauth_signature_method);
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), oauth_signature_method);
            mac.init(spec);
            byteHMAC = mac.doFinal(baseString.getBytes());
            returnString = Base64Encoder.encode(byteHMAC);
        } catch (Exception e) {
            returnString = "error";
            e.printStackTrace();
        }
        return returnString;
    }
    
    //Oauth验证中  Key与Value的组合
    public String createParams(Map<String, String> map) {
        String params = "";
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            if (first) {
                params = params + key + "=" + value;
                first = false;
            } else {
                params = params + "&" + key + "=" + value;
            }
        }

        return params;
    }   

    /**
     * Signs with the stored token: the key is consumer secret, "&", token secret. For example,
     * "cs" and "ts" give "cs&ts".
     */
    public String createOauthParams(Map<String, String> addMap, String url, String requestType, Fund123OauthInterface oauthInterface) { 
        Map<String, String> map = new HashMap<String, String>();            //返回参数
        Map<String, String> oauthmap = new HashMap<String, String>();       //用作oauth_signature的map
        try {
            String oauth_nonce = createOauthNonce();
            String oauth_timestamp = createOauth_timestamp();
            
            CommonStringUtil.addValueToMap(map, "oauth_consumer_key", oauthInterface.returnOauthConsumerKey());
            CommonStringUtil.addValueToMap(map, "oauth_token", oauthInterface.returnOauthToken());            
            CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
            CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);            
            CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
            CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);

            //oauth_signature的map
            oauthmap.putAll(map);
            // Request parameters are added last, so a parameter named like an oauth_* field
            // overrides it in the signature map only, not in the returned string.
            if (addMap != null) {
                oauthmap.putAll(addMap);
            }

            String signatureKey = oauthInterface.returnOauthConsumerSecret() + "&" + oauthInterface.returnOauthTokenSecret();
            oauth_signature = createOAuthSignature(oauthmap, url, signatureKey, requestType);
            map.put("oauth_signature", URLEncoder.encode(oauth_signature,"UTF-8"));
        }catch (UnsupportedEncodingException e) { }

        return createParams(map);
    }
    
    /**
     * Consumer-only signing: no oauth_token is sent, and the key is the consumer secret followed
     * by "&", such as "cs&".
     */
    public String createOauthParamsForApplication(Map<String, String> addMap, String url, String requestType, Fund123OauthInterface oauthInterface) { 
        Map<String, String> map = new HashMap<String, String>();            //返回参数
        Map<String, String> oauthmap = new HashMap<String, String>();       //用作oauth_signature的map
        try {
            String oauth_nonce = createOauthNonce();
            String oauth_timestamp = createOauth_timestamp();
            
            CommonStringUtil.addValueToMap(map, "oauth_consumer_key", oauthInterface.returnOauthConsumerKey());            
            CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
            CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);            
            CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
            CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);

            //oauth_signature的map
            oauthmap.putAll(map);
            if (addMap != null) {
                oauthmap.putAll(addMap);
            }

            String signatureKey = oauthInterface.returnOauthConsumerSecret() + "&";
            oauth_signature = createOAuthSignature(oauthmap, url, signatureKey, requestType);
            map.put("oauth_signature", URLEncoder.encode(oauth_signature,"UTF-8"));
        }catch (UnsupportedEncodingException e) { }

        return createParams(map);
    }
    
    /**
     * Like createOauthParams, but the token and secret come from the caller rather than
     * oauthInterface; the secret only enters the key and is never returned.
     */
    public String createOauthParamsWithTokenAndSecret(Map<String, String> addMap, String url, String requestType, Fund123OauthInterface oauthInterface, String token, String secret) { 
        Map<String, String> map = new HashMap<String, String>();            //返回参数
        Map<String, String> oauthmap = new HashMap<String, String>();       //用作oauth_signature的map
        try {
            String oauth_nonce = createOauthNonce();
            String oauth_timestamp = createOauth_timestamp();
            
            CommonStringUtil.addValueToMap(map, "oauth_consumer_key", oauthInterface.returnOauthConsumerKey());
            CommonStringUtil.addValueToMap(map, "oauth_token", token);            
            CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
            CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);            
            CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
            CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);

            //oauth_signature的map
            oauthmap.putAll(map);
            if (addMap != null) {
                oauthmap.putAll(addMap);
            }

            String signatureKey = oauthInterface.returnOauthConsumerSecret() + "&" + secret;
            oauth_signature = createOAuthSignature(oauthmap, url, signatureKey, requestType);
            map.put("oauth_signature", URLEncoder.encode(oauth_signature,"UTF-8"));
        }catch (UnsupportedEncodingException e) { }

        return createParams(map);
    }
}
