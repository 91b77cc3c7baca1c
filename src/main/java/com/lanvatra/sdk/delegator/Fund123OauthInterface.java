package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;

import java.util.Map;

/**
 * 定义了实现受权信息和登录信息需要提供的接口。
 * 
 */
@Deprecated
public interface Fund123OauthInterface {
	   /**
     * 完成受权后该方法将被调用。
     * 
     * @param eventInfo    该受权的详细信息。
     */
    public void getAouthToken(Map<String, String> eventInfo);

    /**
     * 返回ConsumerKey。
     * @return consumerKey
     */
    public String returnOauthConsumerKey();

    /**
     * 返回ConsumerSecret。
     * @return consumerSecret
     */
    public String returnOauthConsumerSecret();

    /**
     * 返回受权令牌。
     * @return null 受权令牌如果没有则返回null，有的话返回相应的string   
     */
    public String returnOauthToken();

    /**
     * 返回受权令牌密匙。  
     * @return null  受权令牌密匙如果没有则返回null，有的话返回相应的string        
     */
    public String returnOauthTokenSecret();
    
    /**
     * 返回受权用户的注册手机号。
     * @return 用户手机号，如果用户没有在宿主应用注册或绑定手机号返回null
     */
    @Deprecated
    public String returnUserPhoneNum();

    /**
     * 购买基金成功时的回调函数
     * 
     * @param eventInfo    购买完成受权详细。
     */
    public void userPurchaseFundSuccess(Map<String, String> eventInfo);


    /**
     * 赎回基金成功时的回调函数
     * 
     * @param eventInfo    赎回完成受权详细。
     */
    public void userRedeemFundSuccess(Map<String, String> eventInfo);
    
    /**
     * 撤消订单完成时的回调函数
     * 
     * @param eventInfo    撤单完成受权详细。
     */
    public void userCancelOrderSuccess(Map<String, String> eventInfo);
    
    /**
     * 宿主应用向SMB SDK提供用户信息的回调函数
     * @return 返回ConsumerUserInfo对象。
     */
    public ConsumerUserInfo readConsumerUserInfo();
    

    /**
     * 增加银行卡成功时的回调函数
     * 
     * @param eventInfo    增加银行卡详细。
     */
    public void userAddBankCardSuccess(Map<String, String> eventInfo);
    
    /**
     * 获得事件
     * 
     * @param eventName    事件名称。
     * @param eventInfo    事件详细。
     */
    public void onSdkEvent(String eventName, Map<String, String> eventInfo);
}
