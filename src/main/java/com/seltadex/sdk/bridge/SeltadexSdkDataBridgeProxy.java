/*
 * Lets a single wrapped callback object serve both the ISeltadexSdkDataBridge and the
 * Fund123OauthInterface contracts. The wrapped object is either an ISeltadexSdkDataBridge or a
 * Fund123OauthInterface, and the constructor that runs records which kind it is. Each method
 * checks that record. When the wrapped object already has the called interface, the call is
 * forwarded unchanged. Otherwise it is translated: credential getters are mapped by name,
 * Map-based event callbacks wrap the map in the matching event-args object, and user info is
 * copied field by field between ConsumerUserInfo and SeltadexSdkConsumerUserInfo.
 */
package com.seltadex.sdk.bridge;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import java.util.Map;

/**
 * Only one of the two wrapped references is ever set, by whichever constructor runs, and the other
 * stays null. Every method must therefore consult the type tag before touching either field.
 */
@SuppressWarnings("deprecation")
public final class SeltadexSdkDataBridgeProxy implements ISeltadexSdkDataBridge,Fund123OauthInterface {

	/**
	 * Records which interface the wrapped object implements, and so whether a call is forwarded as
	 * is or translated.
	 */
	private enum DataBridgeProxyType{
		SeltadexSdkDataBridge,
		Fund123OauthInterface
	}
	/**
	 * 存放数米SDK接口类型的指针 
	 */
	private ISeltadexSdkDataBridge mDataBridge;
	/**
	 * 存放fund123接口类型的指针
	 */
	private Fund123OauthInterface mFund123OauthInterface;

	/**
	 * Set once in a constructor and never changed afterwards, so the dispatch choice is fixed for
	 * the life of the proxy.
	 */
	private DataBridgeProxyType mDataBridgeProxyType;

	/**
	 * 使用数米SDK接口的构造函数
	 * @param dataBridge : ISeltadexSdkDataBridge类型，用于实现ISeltadexSdkDataBridge
	 */
	public SeltadexSdkDataBridgeProxy(ISeltadexSdkDataBridge dataBridge){
		// The argument is stored without a null check, so callers must pass a non-null bridge or
		// the first delegated call fails.
		mDataBridge=dataBridge;
		mDataBridgeProxyType=DataBridgeProxyType.SeltadexSdkDataBridge;
	}
	
	public SeltadexSdkDataBridgeProxy(Fund123OauthInterface fund123OauthInterface){
		mFund123OauthInterface=fund123OauthInterface;
		mDataBridgeProxyType=DataBridgeProxyType.Fund123OauthInterface;
	}
	
	/**
	 * The enum has only two values, so false here means the Seltadex bridge is the wrapped object.
	 */
	private boolean isFund123DataInterface(){
		if(mDataBridgeProxyType==DataBridgeProxyType.Fund123OauthInterface){
			return true;
		}
		return false;
	}
	
	@Override
	public String getConsumerKey() {
		// The credential getters pair up by position: consumer key, consumer secret, token and
		// token secret map to returnOauthConsumerKey, returnOauthConsumerSecret, returnOauthToken
		// and returnOauthTokenSecret.
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthConsumerKey();
		}
		
		return mDataBridge.getConsumerKey();
	}

	@Override
	public String getConsumerSecret() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthConsumerSecret();
		}
		return mDataBridge.getConsumerSecret();
	}

	@Override
	public String getAccessToken() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthToken();
		}
		return mDataBridge.getAccessToken();
	}

	@Override
	public String getAccessTokenSecret() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthTokenSecret();
		}
		return mDataBridge.getAccessTokenSecret();
	}
	@Override
	public SeltadexSdkConsumerUserInfo getConsumerUserInfo(){
		if(isFund123DataInterface()){
			// If readConsumerUserInfo returns null, an empty SeltadexSdkConsumerUserInfo is
			// returned instead, so this branch never yields null. The bridge branch below returns
			// whatever the bridge gives, null included.
			ConsumerUserInfo ci=mFund123OauthInterface.readConsumerUserInfo();
			SeltadexSdkConsumerUserInfo consumerUserInfo=new SeltadexSdkConsumerUserInfo();
			if(ci!=null){
				consumerUserInfo.setBankCard(ci.BankCard);
				consumerUserInfo.setBankSerial(ci.BankSerial);
				consumerUserInfo.setEmailAddr(ci.EmailAddr);
				consumerUserInfo.setIdNumber(ci.IdNumber);
				consumerUserInfo.setPhoneNum(ci.PhoneNum);
				consumerUserInfo.setRealName(ci.RealName);
			}
			return consumerUserInfo;
		}else{
			return mDataBridge.getConsumerUserInfo();
		}
	}
	@Override
	public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
		if(isFund123DataInterface()){
			// The event-args object is handed to getAouthToken unchanged, with no copy or
			// conversion.
			mFund123OauthInterface.getAouthToken(eventArgs);
		}else{
			mDataBridge.onSdkEvtAuthorized(eventArgs);
		}
	}

	@Override
	public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userPurchaseFundSuccess(eventArgs);
		}else{
			mDataBridge.onSdkEvtBuySuccessed(eventArgs);
		}
	}

	@Override
	public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userRedeemFundSuccess(eventArgs);
		}else{
			mDataBridge.onSdkEvtRedeemSuccessed(eventArgs);
		}
	}

	@Override
	public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userCancelOrderSuccess(eventArgs);
		}else{
			mDataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
		}
	}

	@Override
	public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userAddBankCardSuccess(eventArgs);
		}else{
			mDataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
		}
	}

	@Override
	public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {
		if(isFund123DataInterface()){
			// The tag carried inside the args is passed as the separate first argument of
			// onSdkEvent, reversing what the proxy's own onSdkEvent does for the bridge.
			mFund123OauthInterface.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
		}else{
			mDataBridge.onSdkEvtNotHandled(eventArgs);
		}
	}

	@Override
	public void getAouthToken(Map<String, String> oauthTokenInfo) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.getAouthToken(oauthTokenInfo);
		}else{
			// The raw token map is wrapped in a new authorized-event object so the bridge receives
			// its own event type.
			mDataBridge.onSdkEvtAuthorized(new SeltadexSdkAuthorizedEventArgs(oauthTokenInfo));
		}
	}

	@Override
	public String returnOauthConsumerKey() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthConsumerKey();
		}
		// Same mapping as getConsumerKey, run in the opposite direction.
		return mDataBridge.getConsumerKey();
	}

	@Override
	public String returnOauthConsumerSecret() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthConsumerSecret();
		}
		return mDataBridge.getConsumerSecret();
	}

	@Override
	public String returnOauthToken() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthToken();
		}
		return mDataBridge.getAccessToken();
	}

	@Override
	public String returnOauthTokenSecret() {
		if(isFund123DataInterface()){
			return mFund123OauthInterface.returnOauthTokenSecret();
		}
		return mDataBridge.getAccessTokenSecret();
	}

	@Override
	@Deprecated
	public String returnUserPhoneNum() {
		if(isFund123DataInterface()){
			return  mFund123OauthInterface.returnUserPhoneNum();
		}
		// The phone number is taken from the bridge's user info. A null info object yields an
		// empty string, while a null phone inside a non-null info is returned as null.
		SeltadexSdkConsumerUserInfo ci=mDataBridge.getConsumerUserInfo();
		return ci==null?"":ci.getPhoneNum();
	}

	@Override
	public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userPurchaseFundSuccess(fund123EventInfo);
		}else{
			mDataBridge.onSdkEvtBuySuccessed(new SeltadexSdkBuyFundEventArgs(fund123EventInfo));
		}
	}

	@Override
	public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userRedeemFundSuccess(fund123EventInfo);
		}else{
			mDataBridge.onSdkEvtRedeemSuccessed(new SeltadexSdkRedeemFundEventArgs(fund123EventInfo));
		}
	}

	@Override
	public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.userCancelOrderSuccess(fund123EventInfo);
		}else{
			mDataBridge.onSdkEvtCancelOrderSuccessed(new SeltadexSdkCancelOrderEventArgs(fund123EventInfo));
		}
	}
	
	@Override
	public ConsumerUserInfo readConsumerUserInfo(){
		if(isFund123DataInterface()){
			return mFund123OauthInterface.readConsumerUserInfo();
		}else{
			// Mirrors getConsumerUserInfo. When the bridge returns null, an empty ConsumerUserInfo
			// is returned rather than null.
			ConsumerUserInfo fund123ci=new ConsumerUserInfo();
			SeltadexSdkConsumerUserInfo shumici=mDataBridge.getConsumerUserInfo();
			if(shumici!=null){
				fund123ci.BankCard=shumici.getBankCard();
				fund123ci.BankSerial=shumici.getBankSerial();
				fund123ci.EmailAddr=shumici.getEmailAddr();
				fund123ci.IdNumber=shumici.getIdNumber();
				fund123ci.PhoneNum=shumici.getPhoneNum();
				fund123ci.RealName=shumici.getRealName();
			}
			return fund123ci;
		}
	}

	@Override
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
		if(isFund123DataInterface()){
			 mFund123OauthInterface.userAddBankCardSuccess(fund123EventInfo);
		}else{
			mDataBridge.onSdkEvtAddBankCardSuccessed(new SeltadexSdkAddBankCardEventArgs(fund123EventInfo));
		}
		
	}

	@Override
	public void onSdkEvent(String eventTag, Map<String, String> eventInfo) {
		if(isFund123DataInterface()){
			mFund123OauthInterface.onSdkEvent(eventTag, eventInfo);
		}else{
			// The tag must be set before dispatch, because onSdkEvtNotHandled receives only the
			// args object and reads the tag back from it.
			SeltadexSdkEventArgs eventArgs=new SeltadexSdkEventArgs(eventInfo);
			eventArgs.setNotificationTag(eventTag);
			mDataBridge.onSdkEvtNotHandled(eventArgs);
		}
		
	}
}
