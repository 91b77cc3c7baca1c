package com.seltadex.sdk;

import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

/**
 * 宿主应用向数米SDK提供受权信息、用户信息并接收SDK事件的接口。
 */
public interface ISeltadexSdkDataBridge {
    /**
     * 返回ConsumerKey。
     * @return consumerKey
     */
    public String getConsumerKey();

    /**
     * 返回ConsumerSecret。
     * @return consumerSecret
     */
    public String getConsumerSecret();

    /**
     * 返回受权令牌。
     * @return 受权令牌，如果没有则返回null
     */
    public String getAccessToken();

    /**
     * 返回受权令牌密匙。
     * @return 受权令牌密匙，如果没有则返回null
     */
    public String getAccessTokenSecret();

    /**
     * 宿主应用向SDK提供用户信息。
     * @return 返回SeltadexSdkConsumerUserInfo对象。
     */
    public SeltadexSdkConsumerUserInfo getConsumerUserInfo();

    /**
     * 完成受权后该方法将被调用。
     *
     * @param eventArgs    该受权的详细信息。
     */
    public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs);

    /**
     * 购买基金成功时的回调函数
     *
     * @param eventArgs    购买详细。
     */
    public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs);

    /**
     * 赎回基金成功时的回调函数
     *
     * @param eventArgs    赎回详细。
     */
    public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs);

    /**
     * 撤消订单完成时的回调函数
     *
     * @param eventArgs    撤单详细。
     */
    public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs);

    /**
     * 增加银行卡成功时的回调函数
     *
     * @param eventArgs    增加银行卡详细。
     */
    public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs);

    /**
     * 其他未处理的事件，事件名称由eventArgs.getNotificationTag()给出。
     *
     * @param eventArgs    事件详细。
     */
    public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs);
}
