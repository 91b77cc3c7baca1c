/*
 * Hosts the local HTML trading pages in a WebView. Each public do… method serializes its arguments
 * to JSON in the public postData field, then loads a page from htmlPath. Fund123WebViewClient
 * reads and clears postData once that page finishes loading and hands it to the page's script. The
 * constructor starts an update check, and loadUrl only stores the requested URL in lastUrl until
 * checkUpdateDone turns true. That happens when the check reports no update or the update task
 * succeeds, and the stored URL is then loaded. initWebViewInfo has to run before pages load so
 * that JavaScript and the two script bridges exist.
 */
package com.lanvatra.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.ApplyRecord;
import com.lanvatra.sdk.data.bean.AvailableFund;
import com.lanvatra.sdk.data.bean.FundShare;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.Fund123OauthProxy;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.lanvatra.sdk.javascript.Fund123UrlChange;
import com.lanvatra.sdk.param.CancelOrderParam;
import com.lanvatra.sdk.param.ModifyParam;
import com.lanvatra.sdk.param.PurchaseParam;
import com.lanvatra.sdk.param.QuickRedeemParam;
import com.lanvatra.sdk.param.RedeemParam;
import com.lanvatra.sdk.param.UnbindBankCardWithTradeAccoParam;
import com.lanvatra.sdk.param.VerifyBankCardUseHFQuickVerifyWithBankCardParam;
import com.lanvatra.sdk.param.VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam;
import com.lanvatra.sdk.update.CheckUpdateTask;
import com.lanvatra.sdk.update.UpdateManager;
import com.lanvatra.sdk.update.UpdateTask;
import com.google.gson.Gson;

/**
 * 在线交易页面
 * 
 * @description: 在WebView上进行交易等操作，该类中的方法封装了交易操作所需要传的json字符串数据；
 */
@SuppressLint("SetJavaScriptEnabled")
public class Fund123WebView extends WebView {

    /**
     * Log tag for every message logged by this view; it holds the fully qualified class name.
     */
    private static String LOG_TAG = Fund123WebView.class.getName();
    /**
     * Shared by all instances; onCheckUpdateSucc reads its manifest to fill the update prompt.
     */
    private static UpdateManager updateManager = UpdateManager.getInstance(); // 更新管理类
    private ProgressDialog progressDialog = null;
    private UpdateTask updateTask; // 更新任务
    private CheckUpdateTask checkUpdateTask; // 检查更新任务
    /**
     * Gate read by loadUrl; only the no-update branch and onUpdateSucc set it, and nothing clears
     * it again.
     */
    private boolean checkUpdateDone = false; // 检查更新是否完成 ,默认是未完成的；
    /**
     * Holds only the most recent URL requested before the check finished, so earlier requests are
     * overwritten: doPurchase followed by doRedeem loads only normalRedeemFund.html, with the
     * redeem JSON in postData.
     */
    private String lastUrl; // 缓存Activity传过来的Url

    private Fund123OauthInterface oauthProxy; // 接口回调
    /**
     * Used as a bare prefix: page names are appended with no separator added. It stays "" if the
     * constructor's setup throws, and then loadUrl receives just the file name.
     */
    private String htmlPath = ""; // 交易页面所在目录

    /**
     * Payload for the next page that finishes loading. Fund123WebViewClient resets it to "" after
     * reading it, and an empty value reaches the page as the text 'undefined'.
     */
    public String postData = "";

    /**
     * 交易HTML所在的Context，一般是Activity
     */
    public Context mContext = null;

    /**
     * In the layout editor, isInEditMode returns early, so no clients, path, progress dialog or
     * update check are set up.
     */
    public Fund123WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        // If this block throws, the error is only logged; the progress dialog and update check
        // below still run, with whatever fields were already set.
        try {
            mContext = context;
            // 设置UrlWebViewClient，这样就会在当前WebView中响应新的Url而无需启动和触发浏览器程序；
            super.setWebViewClient(new Fund123WebViewClient(mContext));

            super.setWebChromeClient(new Fund123WebChromeClient());

            // Resolved once here; Fund123WebViewClient resolves the same path again for each
            // local-page link it rewrites.
            htmlPath = CommonFileUtil.setHtmlFilePath(mContext); // 设置htmlPath的值
        } catch (Exception e) {
            Log.e(LOG_TAG, "Fund123WebView() ->" + e.toString());
        }
        // 初始化进度条显示
        progressDialog = new ProgressDialog(context);

        // 检查更新
        doCheckUpdate();
    }

    /** 对UpdateManager进行检查更新 */
    public void doCheckUpdate() {
        // A new task is built on every call; its listener decides whether lastUrl is loaded
        // directly or only after doUpdate finishes.
        checkUpdateTask = new CheckUpdateTask(mContext);

        checkUpdateTask.setOnCheckUpdateTaskListener(new CheckUpdateTask.IOnCheckUpdateTaskListener() {

            @Override
            public void onCheckUpdateSucc(int checkResult) {
                // A nonzero result means an update exists. The dialog has only an "更新" button, so
                // the user either starts doUpdate or presses back, which finishes the Activity.
                if (checkResult != 0) { // 有更新文件
                    AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
                    alert_dialog.setMessage(updateManager.getUpdateManifestBean().UpdateDescribe);
                    alert_dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUpdate();
                        }

                    });
                    alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) { // 返回键取消更新时关闭所在的Activity
                            ((Activity) mContext).finish();
                        }

                    });

                    AlertDialog dialog = alert_dialog.create();
                    // Stops a touch outside the dialog from dismissing it without a choice, which
                    // would leave the page unloaded and the Activity open.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else { // 不用更新
                    // The flag must be set before calling loadUrl, or loadUrl would just store
                    // lastUrl again and return. If nothing was requested yet, lastUrl is null and
                    // loadUrl does nothing.
                    checkUpdateDone = true;
                    loadUrl(lastUrl);
                }
            }

            @Override
            public void onCheckUpdateFailed(String errorMsg) {
                // A failed check shows the error and finishes the Activity when confirmed, so
                // trading pages are not shown without a completed check.
                showAlertDialogAndCloseActivity(errorMsg);
            }

        });

        checkUpdateTask.execute("beginExecute");
    }

    /** 以异步方式线程更新交易所需文件，这样可避免阻塞UI线程 */
    public void doUpdate() {
        // onPreExecute shows the progress dialog. On success the flag is set, the dialog is
        // closed, the cache is cleared and the stored URL is loaded; on failure the Activity is
        // closed after the alert.
        updateTask = new UpdateTask(mContext);

        updateTask.setOnUpdateTaskListener(new UpdateTask.IOnUpdateTaskListener() {

            @Override
            public void onUpdateSucc() {
                checkUpdateDone = true;
                progressDialog.dismiss();
                // Clearing the cache, disk files included, means the page loaded next comes from
                // the updated files rather than cached copies.
                clearCache(true); // 清除缓存信息
                loadUrl(lastUrl); // 更新完成后再加载交易页面

            }

            @Override
            public void onUpdateFailed(String errorMsg) {
                Log.e(LOG_TAG, errorMsg);
                // The alert is shown before the progress dialog is dismissed; confirming it
                // finishes the Activity.
                showAlertDialogAndCloseActivity("下载更新文件失败，请重试，错误原因：" + errorMsg);
                progressDialog.dismiss();
            }

            @Override
            public void onPreExecute() {
                progressDialog.setCancelable(true); // 设置可以取消
                progressDialog.setMessage("交易模块更新中，请稍候..");
                progressDialog.setTitle("交易更新");
                progressDialog.show();
            }

        });

        updateTask.execute("beginExecute");
    }

    /**
     * 不加载任何数据
     */
    public void loadData(String data, String mimeType, String encoding) {

    }

    /**
     * Passes straight through; the constructor installs its chrome client via super, so callers
     * may replace it.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * Any client passed in is dropped and only a warning is logged. The constructor uses
     * super.setWebViewClient, so Fund123WebViewClient stays installed and keeps delivering
     * postData and rewriting local links.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // 不允许为该WebView设置WebViewClient
        try {
            throw new SeltadexSdkException("无法为Fund123WebView设置WebViewClient对象");
        } catch (SeltadexSdkException e) {
            Log.w(LOG_TAG, "Fund123WebView() ->" + e.toString());
        }
    }

    /**
     * Checks run in order: null is ignored, Android releases "2.3.1" and "2.3.3" get a closing
     * dialog, URLs arriving before the update check are stored, and then the not-exist prefix is
     * tested. Calls made by Fund123WebViewClient, including its javascript: URL, pass through the
     * same checks.
     */
    @Override
    public void loadUrl(String url) {
        if (url == null) {
            return;
        } else if (Build.VERSION.RELEASE.equals("2.3.1") || Build.VERSION.RELEASE.equals("2.3.3")) { // 这两个系统版本不支持交易
            showAlertDialogAndCloseActivity("该系统版本不支持交易");
            return;
        }

        // If doRedeem runs while the check is still pending, normalRedeemFund.html is stored here
        // and loaded later by the check or update callback.
        if (!checkUpdateDone) { // 若检查更新还未完成，就先缓存url，在检查更新完成后，直接加载缓存的url
            lastUrl = url;
            return;
        }

        // A URL carrying this prefix is not loaded; instead a dialog closes the Activity.
        if (url.startsWith("android_asset_html_not_exist")) {
            showAlertDialogAndCloseActivity("页面不存在,可能是没有SD卡导致的");
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * 使用AlertDialog.Builder类实现显示消息
     */
    public void showAlertDialog(String message) {
        // Only dismisses itself; unlike showAlertDialogAndCloseActivity, the Activity stays open.
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
        alert_dialog.setMessage(message);
        alert_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });

        AlertDialog dialog = alert_dialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 使用AlertDialog.Builder类实现显示消息并且点击确定关闭所在的Activity
     */
    public void showAlertDialogAndCloseActivity(String message) {
        // mContext must be an Activity, since the button handler casts it to Activity to finish
        // it.
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
        alert_dialog.setMessage(message);
        alert_dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) mContext).finish();
            }

        });
        AlertDialog dialog = alert_dialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 初始化WebView的设置，并注册供页面调用的js接口
     * 
     * @param oauthInterface
     */
    @SuppressLint("NewApi")
    public void initWebViewInfo(Fund123OauthInterface oauthInterface) {
        // The proxy wraps the caller's interface and is shared by both bridges, which pages reach
        // as urloauth and smbproxy. If any step throws, the remaining settings and bridges are
        // skipped and only the message is logged.
        try {
            oauthProxy = new Fund123OauthProxy(oauthInterface);
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setJavaScriptEnabled(true); // 允许执行js代码
            // Pages are fetched fresh on each load; the app cache enabled below is still allowed.
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 每次加载页面需重新去取数据
            getSettings().setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
            getSettings().setAppCacheEnabled(true);
            // 1024 * 1024 * 10 = 10485760 bytes.
            getSettings().setAppCacheMaxSize(1024 * 1024 * 10); // 设置缓冲大小为10M
            getSettings().setDomStorageEnabled(true);
            getSettings().setDatabaseEnabled(true);
            // The directory comes from getDir, which creates it if needed, in the app's private
            // storage.
            String databasePath = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);

            // setAllowUniversalAccessFromFileURLs exists only from API 16 (JELLY_BEAN), hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // android4.1以上允许file://页面访问任意来源
                getSettings().setAllowUniversalAccessFromFileURLs(true);
            }
            addJavascriptInterface(new Fund123UrlChange(oauthProxy), "urloauth");
            addJavascriptInterface(new Fund123HtmlProxy(oauthProxy, this), "smbproxy");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供赎回功能
     * 
     * @param 基金代码(必传)
     * @param 基金名称(必传)
     * @param 基金份额类型(必传)
     * @param 交易账号
     * @param 基金赎回份额(必传)
     * @param 银行名称(必传)
     * @param 银行账号(必传)
     * @description：
     */
    public void doRedeem(final String FundCode, final String FundName, final String ShareType, final String tradeacco,
            final String UsableRemainShare, final String BankName, final String BankAcco) {
        // Only UsableRemainShare is parsed. "100.5" becomes 100.5, but null or non-numeric text
        // throws; the error is then logged, and postData and the page are left unchanged. Phone is
        // always sent as "0".
        try {
            RedeemParam param = new RedeemParam();
            param.FundCode = FundCode;
            param.FundName = FundName;
            param.ShareType = ShareType;
            param.tradeAcco = tradeacco;
            param.UsableRemainShare = Double.parseDouble(UsableRemainShare);
            param.BankName = BankName;
            param.BankAcco = BankAcco;
            param.Phone = "0";
            postData = new Gson().toJson(param);

            loadUrl(htmlPath + "normalRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供赎回功能
     * 
     * @param 基金份额
     * @description：
     */
    public void doRedeem(FundShare dataItem) {
        // Copies fields from the share record. A null dataItem throws inside the try, and the
        // exception is only logged.
        try {
            RedeemParam param = new RedeemParam();
            param.FundCode = dataItem.FundCode;
            param.FundName = dataItem.FundName;
            param.ShareType = dataItem.ShareType;
            param.tradeAcco = dataItem.TradeAccount;
            param.UsableRemainShare = dataItem.UsableRemainShare;
            param.BankName = dataItem.BankName;
            param.BankAcco = dataItem.BankAccount;
            param.Phone = "0";
            postData = new Gson().toJson(param);

            loadUrl(htmlPath + "normalRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供赎回功能
     * 
     * @param 赎回参数
     * @description：
     */
    public void doRedeem(RedeemParam param) {
        // Serializes the caller's RedeemParam as given; no fields are filled or checked here.
        try {
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "normalRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供快速赎回功能
     * 
     * @param 基金代码(必传)
     * @param 基金名称(必传)
     * @param 基金份额类型(必传)
     * @param 交易账号
     * @param 基金赎回份额(必传)
     * @param 银行名称(必传)
     * @param 银行账号(必传)
     * @description：
     */
    public void doQuickRedeem(final String FundCode, final String FundName, final String ShareType,
            final String tradeacco,
            final String UsableRemainShare, final String BankName, final String BankAcco) {
        // Works like the string form of doRedeem, but writes QuickRedeemParam, whose account field
        // is TradeAcco, and loads quickRedeemFund.html.
        try {
            QuickRedeemParam param = new QuickRedeemParam();
            param.FundCode = FundCode;
            param.FundName = FundName;
            param.ShareType = ShareType;
            param.TradeAcco = tradeacco;
            param.UsableRemainShare = Double.parseDouble(UsableRemainShare);
            param.BankName = BankName;
            param.BankAcco = BankAcco;
            param.Phone = "0";
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "quickRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供快速赎回功能
     * 
     * @param 基金份额
     * @description：
     */
    public void doQuickRedeem(FundShare dataItem) {
        // Same mapping as doRedeem(FundShare), but into QuickRedeemParam.
        try {
            QuickRedeemParam param = new QuickRedeemParam();
            param.FundCode = dataItem.FundCode;
            param.FundName = dataItem.FundName;
            param.ShareType = dataItem.ShareType;
            param.TradeAcco = dataItem.TradeAccount;
            param.UsableRemainShare = dataItem.UsableRemainShare;
            param.BankName = dataItem.BankName;
            param.BankAcco = dataItem.BankAccount;
            param.Phone = "0";
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "quickRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供快速赎回功能
     * 
     * @param 赎回参数
     * @description：
     */
    public void doQuickRedeem(QuickRedeemParam param) {
        try {
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "quickRedeemFund.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供买入功能
     * 
     * @param 基金代码(必传)
     * @param 基金名称(必传)
     * @param 基金风险等级(必传)
     * @param 基金份额类型(必传)
     * @param 基金交易类型(必传)
     * @param 买入状态(必传)
     * @description：
     */
    public void doPurchase(final String FundCode, final String FundName, final String FundRiskLevel,
            final String ShareType,
            final String FundType, final String BuyAction) {
        // Nothing is parsed, so only a Gson failure can reach the catch. Unlike the AvailableFund
        // overload, this form sets FundType.
        try {
            PurchaseParam param = new PurchaseParam();
            param.FundCode = FundCode;
            param.FundName = FundName;
            param.FundRiskLevel = FundRiskLevel;
            param.ShareType = ShareType;
            param.FundType = FundType;
            param.BuyAction = BuyAction;
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "doPurchase.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供买入功能
     * 
     * @param 可购买的基金
     * @description：
     */
    public void doPurchase(AvailableFund dataItem) {
        // SubscribeState is tested first, so a fund with both flags true gets BuyAction "S". With
        // neither flag set, the thrown exception is logged, and no page loads.
        try {
            PurchaseParam param = new PurchaseParam();
            param.FundCode = dataItem.FundCode;
            param.FundName = dataItem.FundName;
            // The risk level is turned into text with String.valueOf before serialization.
            param.FundRiskLevel = String.valueOf(dataItem.RiskLevel);
            param.ShareType = dataItem.ShareType;
            if (dataItem.SubscribeState) {
                param.BuyAction = "S";
            } else if (dataItem.DeclareState) {
                param.BuyAction = "P";
            } else {
                throw new SeltadexSdkException("不支持购买的基金");
            }

            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "doPurchase.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 提供买入功能
     * 
     * @param 买入参数
     * @description：
     */
    public void doPurchase(PurchaseParam param) {
        try {
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "doPurchase.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 银行信息管理
     * 
     * @description：
     */
    public void doManagerBankCard() {
        // Clearing postData means the page receives 'undefined' rather than the last payload.
        try {
            postData = "";
            loadUrl(htmlPath + "manageBankcards.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 修改基金信息
     * 
     * @param 基金代码(必传)
     * @param 基金名称(必传)
     * @param String 基金份额类型(必传)
     * @param 交易账号
     * @param 收益选择方式(必传)
     * @param 银行账户(必传)
     * @param 银行名称(必传)
     * @description：
     */
    public void doModify(final String FundCode, final String FundName, final String ShareType, final String tradeacco,
            final String MelonMethod,
            final String BankCard, final String BankName) {
        // All fields are copied as strings with no parsing; the tradeacco argument goes into
        // TradeAcco.
        try {
            ModifyParam param = new ModifyParam();
            param.FundCode = FundCode;
            param.FundName = FundName;
            param.ShareType = ShareType;
            param.TradeAcco = tradeacco;
            param.MelonMethod = MelonMethod;
            param.BankCard = BankCard;
            param.BankName = BankName;
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "doModify.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 修改基金信息
     * 
     * @param 基金份额
     * @description：
     */
    public void doModify(FundShare dataItem) {
        // The share's BankAccount is sent as BankCard, and its MelonMethod is sent unchanged.
        try {
            ModifyParam param = new ModifyParam();
            param.FundCode = dataItem.FundCode;
            param.FundName = dataItem.FundName;
            param.ShareType = dataItem.ShareType;
            param.TradeAcco = dataItem.TradeAccount;
            param.MelonMethod = dataItem.MelonMethod;
            param.BankCard = dataItem.BankAccount;
            param.BankName = dataItem.BankName;
            postData = new Gson().toJson(param);

            loadUrl(htmlPath + "doModify.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 修改基金信息
     * 
     * @param 修改参数
     * @description：
     */
    public void doModify(ModifyParam param) {
        // Serializes the caller's ModifyParam unchanged and loads doModify.html.
        try {
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "doModify.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 撤单
     * 
     * @param 申请号
     * @param 基金代码
     * @param 基金名称
     * @param 用户操作金额
     * @param 用户操作份额
     * @param 银行名称
     * @param 银行账户
     * @param 状态
     * @param 时间
     * @param 交易账号
     * @description：
     */
    public void doCancelOrder(final String ApplySerial, final String FundCode, final String FundName,
            final String Amount, final String Shares, final String BankName, final String BankAccount,
            final String Status, final String ApplyDateTime, final String TradeAccount) {
        // Three values are parsed: Amount and Shares as double, Status as int. "2" gives Status 2,
        // but "2.0" throws NumberFormatException; that is logged before postData is set, so the
        // page is not opened.
        try {
            CancelOrderParam param = new CancelOrderParam();
            param.ApplySerial = ApplySerial;
            param.FundCode = FundCode;
            param.FundName = FundName;
            param.Amount = Double.parseDouble(Amount);
            param.Shares = Double.parseDouble(Shares);
            param.BankName = BankName;
            param.BankAccount = BankAccount;
            param.Status = Integer.parseInt(Status);
            param.ApplyDateTime = ApplyDateTime;
            param.TradeAccount = TradeAccount;
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "cancelOrder.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 撤单
     * 
     * @param 申请记录
     * @description：
     */
    public void doCancelOrder(final ApplyRecord dataItem) {
        // Copies the typed fields of the record directly, so no parsing can fail here.
        try {
            CancelOrderParam param = new CancelOrderParam();
            param.ApplySerial = dataItem.ApplySerial;
            param.FundCode = dataItem.FundCode;
            param.FundName = dataItem.FundName;
            param.Amount = dataItem.Amount;
            param.Shares = dataItem.Shares;
            param.BankName = dataItem.BankName;
            param.BankAccount = dataItem.BankAccount;
            param.Status = dataItem.Status;
            param.ApplyDateTime = dataItem.ApplyDateTime;
            param.TradeAccount = dataItem.TradeAccount;
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "cancelOrder.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 撤单
     * 
     * @param 撤单参数
     * @description：
     */
    public void doCancelOrder(CancelOrderParam param) {
        // Serializes the caller's CancelOrderParam unchanged and loads cancelOrder.html.
        try {
            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "cancelOrder.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 对账单设置
     * 
     * @description：
     */
    public void doBillSet() {
        // Loads bill.html with an empty payload.
        try {
            postData = "";
            loadUrl(htmlPath + "bill.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 增加新卡
     * 
     * @description：
     */
    public void addNewBankCard() {
        // Loads addBankcards.html with an empty payload.
        try {
            postData = "";
            loadUrl(htmlPath + "addBankcards.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 解绑银行卡
     * 
     * @description：
     */
    public void unbindBankCardWithTradeAcco(final String tradeAcco, final String BankName, final String BankCard) {
        // Sends the trade account, bank name and card number to unbindBankcards.html.
        try {
            UnbindBankCardWithTradeAccoParam param = new UnbindBankCardWithTradeAccoParam();
            param.BankName = BankName;
            param.BankCard = BankCard;
            param.TradeAcco = tradeAcco;

            postData = new Gson().toJson(param);
            loadUrl(htmlPath + "unbindBankcards.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 手机验证银行卡
     * 
     * @param BankName 银行名字
     * @param BankCard 银行账号
     * @param LimitDescribe 限制描述
     * @description：
     */
    public void verifyBankCardUseHFQuickVerifyWithBankCard(final String BankName, final String BankCard,
            final String LimitDescribe) {
        // The three values go to mobileValidation.html exactly as passed.
        try {
            VerifyBankCardUseHFQuickVerifyWithBankCardParam param = new VerifyBankCardUseHFQuickVerifyWithBankCardParam();
            param.BankName = BankName;
            param.BankCard = BankCard;
            param.LimitDescribe = LimitDescribe;
            postData = new Gson().toJson(param);

            loadUrl(htmlPath + "mobileValidation.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 打款验证银行卡
     * 
     * @param BankName 银行名字
     * @param BankCard 银行账号
     * @param LimitDescribe 限制描述
     * @description：
     */
    public void verifyBankCardUseYBPayMoneyVerifyWithBankCard(final String BankName, final String BankCard,
            final String LimitDescribe) {
        // Same payload shape as the mobile check, but sent to cardValidation.html.
        try {
            VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam param = new VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam();
            param.BankName = BankName;
            param.BankCard = BankCard;
            param.LimitDescribe = LimitDescribe;
            postData = new Gson().toJson(param);

            loadUrl(htmlPath + "cardValidation.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 修改密码
     * 
     * @description：
     */
    public void doModifyPassword() {
        // Loads modifyTradePassword.html with an empty payload.
        try {
            postData = "";
            loadUrl(htmlPath + "modifyTradePassword.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 尽量使用doAuthentication
     * 
     * @description：
     * 
     */
    @Deprecated
    public void notifyUnauthentication() {
        // Delegates to doAuthentication, so both open authentication.html.
        doAuthentication();
    }

    /**
     * 打开认证页面
     * 
     * @description：
     */
    public void doAuthentication() {
        // Loads authentication.html with an empty payload.
        try {
            postData = "";
            loadUrl(htmlPath + "authentication.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 忘记密码
     * 
     * @description：
     */
    public void doForgetTradePassword() {
        // Loads forgetTradePassword.html with an empty payload.
        try {
            postData = "";
            loadUrl(htmlPath + "forgetTradePassword.html");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 打开（启动）本地HTML页面
     */
    public void loadHtmlUrl(String url) {
        // The URL is used as given, without the htmlPath prefix, and any exception is swallowed
        // without logging.
        try {
            postData = "";
            loadUrl(url);
        } catch (Exception e) {

        }
    }

}
