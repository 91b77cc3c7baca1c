/*
 * Runs one HTTP GET against an exchange API on an AsyncTask background thread and keeps the
 * status, server code, message and raw JSON in public fields. getRequestAsyn stores the OAuth data
 * and starts the task. doInBackground calls getRequest_Json, which builds the signed URL from
 * requestUrl and addMap and copies CommonRequestUtil's status fields. onPostExecute posts a
 * runnable to GlobalHandler that notifies the listener. Callers then parse mJson with getObejct or
 * getObejctForSingle and classify the outcome with getApiStatus.
 */
package com.lanvatra.sdk.data;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.common.GlobalHandler;
import com.lanvatra.sdk.common.OnDownDatasListener;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class CommonFund123Data  extends AsyncTask<String, Void, Void>  {
	private static final String LogTag = CommonFund123Data.class.getName();
	
	/**
	 * 发送交易所http请求的url.
	 */
	protected String requestUrl = "";
	/**
	 * http返回状态码.
	 */
	public int code;
	/**
	 * 服务器返回编号.
	 */
	public String codeValue = "";
	
	/**
	 * 服务器返回消息.
	 */
	public String message = "";
	
	/**
	 * fund123开放接口api.
	 */
	protected String fund123OpenApi = Fund123SdkEnv.getFund123OpenApi();
	/**
	 * hundsun基金接口api.
	 */
	protected String hundsunFundApi = Fund123SdkEnv.getHundsunFundApi();
	
	protected String fund123MyFundOpenApi = Fund123SdkEnv.getFund123MyFundOpenApi();
	/**
	 * 发送url时，请求参数的集合.
	 */
	public Map<String, String> addMap = new HashMap<String, String>();
	/**
	 *是否创建应用开放的Url.
	 */
	public boolean isCreateApplicationUrl = false;
	
	/**
	 * 交易所返回数据的对象.
	 */
	public Object mObject;
	/**
	 * 交易所返回数据的Json字符串.
	 */
	public String mJson;
	
	private Fund123OauthInterface oauthInterface;

	/**
	 * Example: code 200 with an empty codeValue gives STATUS_OK; 500, 503 or codeValue "99999"
	 * give maintenance; 200 with codeValue "E1" gives trade-system error; 404 with an empty
	 * codeValue gives runtime error.
	 */
	public Fund123ApiStatus getApiStatus() {
		Fund123ApiStatus apiStatus = Fund123ApiStatus.STATUS_OK;
		
		// Normalises the public field itself, so later readers see "" rather than null.
		if (codeValue == null) {
			codeValue = "";
		}
		boolean ishealth = code == HttpURLConnection.HTTP_OK && codeValue.length() == 0;

		if (!ishealth) {
			// HTTP 状态码 500、503 服务器问题
			if (code == HttpURLConnection.HTTP_INTERNAL_ERROR || code == HttpURLConnection.HTTP_UNAVAILABLE || codeValue.equals("99999")) {
				apiStatus = Fund123ApiStatus.STATUS_IN_MAINTENACE;
			} else if (codeValue.length() != 0) {
				apiStatus = Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR;
			} else {
				// 这里应该是程序生成的Runtime error
				apiStatus = Fund123ApiStatus.STATUS_RUNTIME_ERROR;
			}
		}

		return apiStatus;
	}

	/**
	 * 此函数在doInBackground函数执行完成后执行.
	 */
	@Override
	protected void onPostExecute(Void mVoid) {
		// Posting through GlobalHandler instead of calling the listener directly runs mUpdateTask
		// on whatever thread that handler belongs to.
		GlobalHandler.GetInstance().post(mUpdateTask);
	}
	
	/**
	 * 子线程向交易所发送请求,所有的请求都在这个回调函数内执行.
	 */
	@Override
	protected Void doInBackground(String... params) {
		String mEvent = params[0];
		// Any other event string leaves mJson unchanged; a failed request sets it to "".
		if (mEvent.equals("beginRequest")) {
			try {
				mJson = getRequest_Json(oauthInterface);
			} catch (Exception e) {
				mJson = "";
				Log.w(LogTag,e.getMessage());
			}
		}
		return null;
	}
	/**
	 * 功能 ： 主线程回调函数,用来通知当线程收到交易返回的数据.
	 */
	private final Runnable mUpdateTask=new Runnable(){
    	public void run(){
            if(listener != null) {
            	listener.onDownData();
            }
    	}
    };
    
	/**
	 * 功能 ： 根据泛型类获得交易所返回的数据列表对象.
	 * 
	 * 
	 * @param classOfT
	 *            返回对象的类型
	 * @return 交易所返回的数据对象
	 */

	public <T> T getObejct(Class<T> classOfT) {
		// Wraps the body as {"datatable": ...}, so classOfT needs a datatable member to receive
		// it; Primitives.wrap lets a primitive class cast its boxed result.
		String jsonData = "{\"datatable\": " + mJson + "}";
		Gson gson = new Gson();
		mObject = gson.fromJson(jsonData, classOfT);
		return Primitives.wrap(classOfT).cast(mObject);
	}
	
	/**
	 * 功能 ： 根据泛型类获得交易所返回的数据对象.
	 * 
	 * 
	 * @param classOfT
	 *            返回对象的类型
	 * @return 交易所返回的数据对象
	 */

	public <T> T getObejctForSingle(Class<T> classOfT) {
		Gson gson = new Gson();
		// Parses mJson unwrapped, for single-object responses.
		mObject = gson.fromJson(mJson, classOfT);
		return Primitives.wrap(classOfT).cast(mObject);
	}
	
	/**
	 * 功能：得到要访问的交易所url.
	 * 
	 * @param oauthInterface
	 *            包含用户信息的类，该类非空表示该访问牵涉到用户的帐户，需要OAuth验证。
	 *            包含的用户信息为用户登陆所生成的相关的密钥数据和用户名
	 * @return 交易所url
	 */
	public String getRequestUrl(Fund123OauthInterface oauthInterface) {
		Fund123OAuth mFund123OAuth = new Fund123OAuth();
		String url = "";
		// Both branches give requestUrl?<oauth params>; the flag only selects which Fund123OAuth
		// builder signs with addMap.
		if (isCreateApplicationUrl) {
			url = requestUrl
					+ "?"
					+ mFund123OAuth.createOauthParamsForApplication(addMap,
							requestUrl, "GET", oauthInterface);
		} else {
			url = requestUrl + "?"
					+ mFund123OAuth.createOauthParams(addMap, requestUrl, "GET", oauthInterface);
		}

		// Business parameters follow as &..., after the OAuth part.
		if (!addMap.isEmpty()) {
			url += "&" + mFund123OAuth.createParams(addMap);
		}
		return url;
	}
	
	/**
	 * 直接请求交易所url，获得交易所返回的json.
	 * 
	 * @param oauthInterface
	 *            包含用户信息的类，该类非空表示该访问牵涉到用户的帐户，需要OAuth验证。
	 *            包含的用户信息为用户登陆所生成的相关的密钥数据和用户名
	 * 
	 * @return 返回交易所数据的json
	 */
	public String getRequest_Json(Fund123OauthInterface oauthInterface) {
		CommonRequestUtil mCommonRequestUtil = new CommonRequestUtil();
		String url = getRequestUrl(oauthInterface);
		String json = mCommonRequestUtil.HttpGetRequest(url);
		// These copies are what getApiStatus later classifies.
		code = mCommonRequestUtil.code;
		codeValue = mCommonRequestUtil.codeValue;
		message = mCommonRequestUtil.message;
		return json;
	}
	
	/**
	 * 直接请求交易所url，获得交易所返回的数据对象.
	 * 
	 * 
	 * @param oauthInterface
	 *            包含用户信息的类，该类非空表示该访问牵涉到用户的帐户，需要OAuth验证。
	 *            包含的用户信息为用户登陆所生成的相关的密钥数据和用户名
	 * 
	 * @return 返回交易所数据的对象
	 */
	public <T> T getRequest_Object(Fund123OauthInterface oauthInterface,Class<T> classOfT) {
		// Same datatable wrapping as getObejct, but synchronous on the calling thread and without
		// storing mJson or mObject.
		String jsonData = "{\"datatable\": " + getRequest_Json(oauthInterface) + "}";
		Gson gson = new Gson();
		return gson.fromJson(jsonData, classOfT);
	}
	
	
	private OnDownDatasListener listener;
	/**
	 * 功能：开启一个线程请求数据.
	 * 
	 * @param oauthInterface
	 *            包含用户信息的类，该类非空表示该访问牵涉到用户的帐户，需要OAuth验证。
	 *            包含的用户信息为用户登陆所生成的相关的密钥数据和用户名
	 * @param listener
	 *            处理数据
	 */
	public void getRequestAsyn(Fund123OauthInterface oauthInterface,OnDownDatasListener listener) {
		// oauthInterface must be set before execute, because doInBackground reads it. The listener is read
		// only when the posted update task runs.
		this.oauthInterface = oauthInterface;
		// AsyncTask allows each instance to execute only once, so a second call on this object
		// throws IllegalStateException.
		this.execute("beginRequest");
		this.listener = listener;
	}
}
