/*
 * Produces the login signature by having Fund123OAuth build OAuth parameters for a GET to the
 * current environment's OAuth API URL, with the bridge supplying the user's side of the signing.
 */
package com.seltadex.sdk.oauth;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.seltadex.sdk.env.SeltadexSdkEnv;

public final class SeltadexSdkOAuthHelper {
    /**
     * 用户登录签名：以用户的令牌对当前环境 OAuth 接口地址的 GET 请求签名所得的 OAuth 参数。
     */
    @SuppressWarnings("deprecation")
    public static String getSeltadexLoginSignature(Fund123OauthInterface bridge) {
        return new Fund123OAuth().createOauthParams(null, SeltadexSdkEnv.getOauthApiURL(), "GET", bridge);
    }
}
