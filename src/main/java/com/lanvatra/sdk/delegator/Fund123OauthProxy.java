/*
 * Adapts one host-supplied Fund123OauthInterface so it can serve both as that interface and as the
 * SDK's ISeltadexSdkDataBridge. Every method forwards to the wrapped delegate. The
 * Fund123OauthInterface methods pass their arguments straight through. The bridge getters map onto
 * the matching return* methods, and each onSdkEvt* handler hands its event args to the
 * corresponding success callback. Events with no dedicated handler reach onSdkEvent under their
 * notification tag, and the proxy keeps no state beyond the delegate reference.
 */
package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import java.util.Map;

public class Fund123OauthProxy implements Fund123OauthInterface, ISeltadexSdkDataBridge {

    /**
     * Receives every call. It is set once by the constructor and dereferenced without a null
     * check, so a null delegate makes any call throw NullPointerException.
     */
    private Fund123OauthInterface oauthInterface = null;
    
    public Fund123OauthProxy( Fund123OauthInterface oauthInterface ) {
        this.oauthInterface = oauthInterface;
    }
    
    /**
     * 完成受权后该方法将被调用。
     * 
     * @param oauthTokenInfo    该受权的详细信息。
     */
    @Override
    public void getAouthToken(Map<String, String> oauthTokenInfo) {
          this.oauthInterface.getAouthToken(oauthTokenInfo);
    }

    /**
     * 返回ConsumerKey。
     * @return consumerKey
     */
    @Override
    public String returnOauthConsumerKey() {
        return this.oauthInterface.returnOauthConsumerKey();
    }

    /**
     * 返回ConsumerSecret。
     * @return consumerSecret
     */
    @Override
    public String returnOauthConsumerSecret() {
        return this.oauthInterface.returnOauthConsumerSecret();
    }

    /**
     * 返回受权令牌。
     * @return null 受权令牌如果没有则返回null，有的话返回相应的string   
     */
    @Override
    public String returnOauthToken() {
        return this.oauthInterface.returnOauthToken();
    }

    /**
     * 返回受权令牌密匙。  
     * @return null  受权令牌密匙如果没有则返回null，有的话返回相应的string              
     */
    @Override
    public String returnOauthTokenSecret() {
        return this.oauthInterface.returnOauthTokenSecret();
    }

    /**
     * 返回受权用户的注册手机号。
     * @return 用户手机号，如果用户没有在宿主应用注册或绑定手机号返回null
     */
    @Override
    public String returnUserPhoneNum() {
        return this.oauthInterface.returnUserPhoneNum();
    }

    /**
     * 购买基金成功时的回调函数
     * 
     * @param eventInfo    购买完成受权详细。
     */
    @Override
    public void userPurchaseFundSuccess(Map<String, String> eventInfo) {
        this.oauthInterface.userPurchaseFundSuccess(eventInfo);
    }

    /**
     * 赎回基金成功时的回调函数
     * 
     * @param eventInfo    赎回完成受权详细。
     */
    @Override
    public void userRedeemFundSuccess(Map<String, String> eventInfo) {
        this.oauthInterface.userRedeemFundSuccess(eventInfo);
    }

    /**
     * 撤消订单完成时的回调函数
     * 
     * @param eventInfo    撤单完成受权详细。
     */
    @Override
    public void userCancelOrderSuccess(Map<String, String> eventInfo) {
        this.oauthInterface.userCancelOrderSuccess(eventInfo);
    }

    /**
     * 宿主应用向SMB SDK提供用户信息的回调函数
     * @return 返回ConsumerUserInfo对象。
     */
    @Override
    public ConsumerUserInfo readConsumerUserInfo() {
        return this.oauthInterface.readConsumerUserInfo();
    }

    /**
     * 增加银行卡成功时的回调函数
     * 
     * @param eventInfo    增加银行卡详细。
     */
    @Override
    public void userAddBankCardSuccess(Map<String, String> eventInfo) {
        this.oauthInterface.userAddBankCardSuccess(eventInfo);
    }

    /**
     * 获得事件
     * 
     * @param eventName    事件名称。
     * @param eventInfo    事件详细。
     */
    @Override
    public void onSdkEvent(String eventName, Map<String, String> eventInfo) {
        this.oauthInterface.onSdkEvent(eventName, eventInfo);
    }

    /**
     * The bridge getters from here down reuse the return* methods, so getConsumerKey and
     * returnOauthConsumerKey give the same value from the delegate.
     */
    @Override
    public String getConsumerKey() {
        return this.oauthInterface.returnOauthConsumerKey();
    }

    @Override
    public String getConsumerSecret() {
        return this.oauthInterface.returnOauthConsumerSecret();
    }

    @Override
    public String getAccessToken() {
        return this.oauthInterface.returnOauthToken();
    }

    @Override
    public String getAccessTokenSecret() {
        return this.oauthInterface.returnOauthTokenSecret();
    }

    /**
     * Builds a fresh SeltadexSdkDataBridgeProxy around the delegate on every call and returns what
     * that proxy's getConsumerUserInfo yields. No instance is kept between calls.
     */
    @Override
    public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
        return new SeltadexSdkDataBridgeProxy(this.oauthInterface).getConsumerUserInfo();
    }

    /**
     * Authorization arrives through getAouthToken, the same callback the Map-based path uses, so
     * the host handles both paths in one place.
     */
    @Override
    public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
        this.oauthInterface.getAouthToken(eventArgs);
    }

    /**
     * The buy, redeem, cancel and add-card handlers below follow one pattern: each SDK event is
     * passed unchanged to the delegate's matching user*Success callback.
     */
    @Override
    public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
        this.oauthInterface.userPurchaseFundSuccess(eventArgs);
    }

    @Override
    public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
        this.oauthInterface.userRedeemFundSuccess(eventArgs);
    }

    @Override
    public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {
        this.oauthInterface.userCancelOrderSuccess(eventArgs);
    }

    @Override
    public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {
        this.oauthInterface.userAddBankCardSuccess(eventArgs);
    }

    /**
     * Uses the args' notification tag as the event name and the args themselves as the event info.
     */
    @Override
    public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {
        this.oauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
    }

}
