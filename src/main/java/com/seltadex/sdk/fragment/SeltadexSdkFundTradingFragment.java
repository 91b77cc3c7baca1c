/*
 * Runs a fund-trading flow inside one or more web views that fill this fragment. The lifecycle
 * goes in order: onAttach keeps the activity, onCreate builds shared clients and state,
 * onCreateView returns an empty full-screen FrameLayout, and onActivityCreated creates the first
 * web view and asks plugin verification whether an update is needed. Once the check or an update
 * succeeds, doAction loads the plugin page by plugin version. The web view client callbacks
 * redirect local-page URLs to files on storage, optionally pushing a new web view onto a stack,
 * and inject the trading parameters when a page finishes. The back key pops history or the stack,
 * a ChinaPay delegate launches payment, and onResume passes the payment result back to the page.
 */
package com.seltadex.sdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayResult;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.widget.SeltadexSdkWebChromeClient;
import com.seltadex.sdk.widget.SeltadexSdkWebView;
import com.seltadex.sdk.widget.SeltadexSdkWebViewClient;

import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This SDK fragment for you to call funds transactions.
 * 
 */
public abstract class SeltadexSdkFundTradingFragment extends Fragment
		implements KeyEvent.Callback, SeltadexSdkWebViewClient.ISeltadexSdkWebViewClientEvtHandler,
		SeltadexSdkWbPluginVerification.ISeltadexUpdateListener {
	/**
	 * Tag for every log entry written here, including those from the nested
	 * ExceptionAlertDialogFragment.
	 */
	private static final String LogTag = SeltadexSdkFundTradingFragment.class
			.getName();

	protected String getDialogTitle() {
		return this.dialogTitle;
	}

	/**
	 * Default title for the error, update and progress dialogs; each dialog skips setTitle when
	 * getDialogTitle returns an empty value, and subclasses may override getDialogTitle.
	 */
	private String dialogTitle = "基金交易";

	/**
	 * Don't show detail error when an error occurs. If no special requirement,
	 * suggestion: Don't make changes to this method.
	 * 
	 * @param val
	 *            Whether to change the error display content, the default is
	 *            false.
	 */
	public void setDisableShowError(boolean val) {
		// Read when the check-failure and update-failure dialogs are built; when true those
		// dialogs get no button that opens the stack-trace dialog.
		this.disableShowDetailError = val;
	}

	private boolean disableShowDetailError = false;

	/**
	 * This method used to hosting commonly businesses of data operation, your
	 * application should call it to bridge with SDK.
	 * 
	 * @param dataBridge
	 *            A data operation hosting interface implemented by yourself
	 *            application.
	 */
	public void setDataBridge(ISeltadexSdkDataBridge dataBridge) {
		// Each web view receives the proxy value current when createAndInitiateSeltadexSdkWebView
		// runs, so this must be called before onActivityCreated creates the first one.
		dataBridgeProxy = new SeltadexSdkDataBridgeProxy(dataBridge);
	}

	/**
	 * This method used to hosting commonly businesses of data operation, your
	 * application should call it to bridge with SDK.
	 * 
	 * @param fund123OauthInterface
	 *            The operation hosting interface that exposes to this SDK.
	 */
	public void setDataBridge(Fund123OauthInterface fund123OauthInterface) {
		// Both overloads assign the same field, so whichever was called last is the bridge used
		// for web views created afterwards.
		dataBridgeProxy = new SeltadexSdkDataBridgeProxy(fund123OauthInterface);
	}

	private SeltadexSdkDataBridgeProxy dataBridgeProxy;

	/**
	 * Quit and exit from this SDK. Your application must be implementation this
	 * method, if you want this SDK given up control to your application.
	 */
	public abstract void doQuitSdk();

	/**
	 * You may use this method to quit or end this SDK.
	 */
	public void quitSdk() {
		// mWebView is still null before onActivityCreated, so an early quit skips the clear and
		// only calls doQuitSdk; only the current web view's storage is cleared here.
		if (mWebView != null) {
            mWebView.clearLocalStorage();
		}
		doQuitSdk();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used as the context for every web view, dialog and intent; onCreate relies on it, and
		// attach always precedes create in the fragment lifecycle.
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One client and one chrome client are shared by every web view in the stack, so each page
		// callback arrives here with the WebView that fired it.
		mWebViewClient = new SeltadexSdkWebViewClient(mActivity);
		mWebViewClient.setWebViewEvtHandler(this);
		mWebChromeClient = new SeltadexSdkWebChromeClient();
		// Holds the JSON parameters for the page; doFundTrading sets it and the next
		// onPageFinished consumes it and resets it to empty.
		mNecessaryData = new AtomicReference<String>("");
		// Remembers the last local-page URL rewritten in shouldOverrideUrlLoading, so
		// onPageStarted on old platforms does not redirect that same URL a second time.
		mLastOverrideUrl = new AtomicReference<String>("");
		mWebViewContainer = new Stack<SeltadexSdkWebView>();

		// Fetched once here; onActivityCreated adds it as the first child so the web views added
		// later sit above it.
		mLoadingView = getLoadingView();

		this.verification = SeltadexSdkWbPluginVerification.getInstance(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Children are stacked in add order: the optional loading view at the bottom, then web
		// views as they are pushed, so the last child is the visible page.
		mContentView = new FrameLayout(mActivity);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(layoutParam);

		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Clears any pending payment request, so backPassChinaPayResult ignores stored payment
		// results until a new payment is launched.
		acquiringChinaPayResult.set(false);

		if (mLoadingView != null)
			mContentView.addView(mLoadingView);
		// The first web view is created but not yet added to the layout; doFundTrading or
		// doTraditionalFundTrading adds and pushes it after the plugin check passes.
		mWebView = createAndInitiateSeltadexSdkWebView();

		// The check ends in one of three callbacks: failure shows an error dialog, done goes
		// straight to doAction, and needing an update asks the user whether to download it.
		verification
				.checkPluginsNeedUpdate(new SeltadexSdkWbPluginVerification.ISeltadexCheckUpdateListener() {
					@Override
					public void onCheckFailed(final String description,
							final Throwable tr, Object sender) {
						// Posted through mHandler so the dialog is built on the thread that
						// created the fragment; canContinue then avoids showing a dialog on a
						// finishing or destroyed activity.
						mHandler.post(new Runnable() {
							public void run() {
							    if (!canContinue())
							        return;

								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								if (!TextUtils.isEmpty(getDialogTitle()))
									builder.setTitle(getDialogTitle());
								builder.setMessage(description);
								builder.setCancelable(false);
								// With detail errors disabled, the dialog keeps only the confirm
								// button, which quits the SDK.
								if (!disableShowDetailError)
									builder.setNegativeButton("详情",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													new ExceptionAlertDialogFragment()
															.showDialog(
																	SeltadexSdkFundTradingFragment.this,
																	tr);
												}
											});
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												quitSdk();
											}
										});
								AlertDialog dialog = builder.create();
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							}

						});
					}

					@Override
					public void onCheckDone(Object sender) {
                        if (!canContinue())
                            return;
						// No post is needed here because doAction posts its own work to mHandler.
						doAction();
					}

					@Override
					public void onCheckNeedUpdate(
							SeltadexSdkWbPluginVerification.CheckVersionResult checkVerResult,
							SeltadexSdkWbPluginVerification.CheckAssetsResult assetsMd5Result,
							final UpdateManifestBean updateManifestBean,
							Object sender) {
						mHandler.post(new Runnable() {
							public void run() {
                                if (!canContinue())
                                    return;
								// Marks that the page will appear after this dialog, so the
								// page-loading methods play the enter animation when they first
								// add the web view.
								needUpdated.set(true);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								if (!TextUtils.isEmpty(getDialogTitle()))
									builder.setTitle(getDialogTitle());
								String updateDescribe = "基金交易插件有更新，是否更新？";
								if (updateManifestBean != null
										&& !TextUtils.isEmpty(updateManifestBean
												.getUpdateDescribe()))
									updateDescribe = updateManifestBean
											.getUpdateDescribe();
								builder.setMessage(updateDescribe);
								builder.setPositiveButton("立即更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												showProgressDialog();
												// The fragment is passed as the update listener, so
												// onUpdateDone or onUpdateFailed follows, and both
												// of them dismiss the progress dialog shown just
												// above.
												verification.executeUpdate(
														updateManifestBean
																.getUpdateURL(),
														SeltadexSdkFundTradingFragment.this);
											}
										});
								builder.setNegativeButton("暂不更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// Declining the update ends the SDK instead of
												// running the current plugin.
												quitSdk();
											}
										});
								// Unlike the error dialogs, this one can be cancelled with back,
								// and cancelling is handled the same way as declining.
								builder.setCancelable(true);
								builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										dialog.dismiss();
										quitSdk();
									}
								});
								mAlertDialog = builder.create();
								mAlertDialog.setCanceledOnTouchOutside(false);
								mAlertDialog.show();
							}

						});
					}
				});
	}

	/**
	 * Set when the update dialog appears and consumed by getAndSet(false) in the page-loading
	 * methods, so the enter animation plays at most once per update.
	 */
	private AtomicBoolean needUpdated = new AtomicBoolean(false);

	/**
	 * Set the switch animation when open and close the SDK page.
	 * 
	 * @param pageEnterAnim
	 *            The Animation effect that you want use when open the SDK page.
	 * @param pageLeaveAnim
	 *            The Animation effect that you want use when close the SDK
	 *            page.
	 */
	public void setPageAnimation(Animation pageEnterAnim, Animation pageLeaveAnim) {
		// The same Animation objects are reused for every page push and pop; when both are set,
		// launching ChinaPay also uses a fade transition.
		this.mAnimationPageEnter = pageEnterAnim;
		this.mAnimationPageLeave = pageLeaveAnim;
	}

	private Animation mAnimationPageEnter;
	private Animation mAnimationPageLeave;

	/**
	 * Set the title of alert notification dialogue when internal errors occurs.
	 * 
	 * @param title
	 *            The title of alert notification dialogue, the default is
	 *            '基金交易'.
	 */
	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	/**
	 * Set the parameter which call this SDK fragment.
	 * 
	 * @param bundle
	 *            A Bundle parameter that contains all params of
	 *            this SDK required, which attached with this SDK fragment.
	 */
	public void setFundTradingArguments(Bundle bundle) {
		// Read later through getArguments by the page-loading methods, which pass it to
		// SeltadexSdkFundTradingHelper to select the trading function and build its parameters.
		setArguments(bundle);
	}

	/**
	 * According to the settings configure a SeltadexSdkWebView instance that
	 * already initiated.
	 * 
	 * @return Instance of SeltadexSdkWebView
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected SeltadexSdkWebView createAndInitiateSeltadexSdkWebView() {
		SeltadexSdkWebView seltadexSdkWebView = new SeltadexSdkWebView(mActivity);
		seltadexSdkWebView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
        // Hands over the current bridge proxy and the cpay delegate, so any page can reach host
        // data and start a payment.
        seltadexSdkWebView.initWebViewInfo(this.dataBridgeProxy, this.cpay);
		seltadexSdkWebView
				.setWebViewDelegator(new SeltadexSdkWebView.ISeltadexSdkWebViewDelegator() {
                    // Pop requested by the page itself: the view is removed from the layout and
                    // from the stack, and if it was current the new stack top becomes current, the
                    // same steps as fragGoBack's pop branch.
                    @Override
                    public void goBack(SeltadexSdkWebView webView) {
                        webView.clearLocalStorage();
                        showPageLeaveAnim(webView);
                        mContentView.removeView(webView);
                        mWebViewContainer.remove(webView);
                        if (webView == mWebView && !mWebViewContainer.isEmpty())
                            mWebView = mWebViewContainer.peek();
                    }
                    @Override
                    public boolean canGoBack(SeltadexSdkWebView webView) {
                        // Returns false while only one web view is stacked, so the bottom page is
                        // never reported as closable this way.
                        if (mWebViewContainer.size() > 1) {
                            return true;
                        }
                        return false;
                    }
                    @Override
                    public void quitSdk(SeltadexSdkWebView webView) {
                        SeltadexSdkFundTradingFragment.this.quitSdk();
                    }
                });
		// Every web view shares the fragment's client and chrome client, so all page events come
		// back to this fragment's handlers.
		seltadexSdkWebView.setWebViewClient(mWebViewClient);
		seltadexSdkWebView.setWebChromeClient(mWebChromeClient);
		return seltadexSdkWebView;
	}

	/**
	 * Display the page entry animation, use custom page turn animation. Don't
	 * invoke this method.
	 * 
	 * @param v
	 *            The View instance to display.
	 */
	protected void showPageEnterAnim(View v) {
		if (mAnimationPageEnter != null) {
			// The offset is reset before each start because one Animation instance is reused for
			// every view.
			mAnimationPageEnter.setStartOffset(0);
			v.startAnimation(mAnimationPageEnter);
		}
	}

	/**
	 * Display the page leave animation, use custom page turn animation. Don't
	 * invoke this method.
	 * 
	 * @param v
	 *            The View instance to hide.
	 */
	protected void showPageLeaveAnim(View v) {
		if (mAnimationPageLeave != null) {
			mAnimationPageLeave.setStartOffset(0);
			v.startAnimation(mAnimationPageLeave);
		}
	}

	/**
	 * Web views in push order, with the top as the current page; its order matches the content
	 * view's children above the loading view.
	 */
	private Stack<SeltadexSdkWebView> mWebViewContainer;

	private FrameLayout mContentView;
	private Activity mActivity;
	private SeltadexSdkWebViewClient mWebViewClient;
	private SeltadexSdkWebChromeClient mWebChromeClient;
	private SeltadexSdkWebView mWebView;
	private AtomicReference<String> mNecessaryData;
	private AtomicReference<String> mLastOverrideUrl;

	private View mLoadingView;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url,
			SeltadexSdkWebViewClient client) {
		// The local-page prefix is replaced by the path string from locateHtmlFilePath; for
		// example, a URL ending in buy.html becomes that path followed by buy.html.
		if (url.startsWith("http://smbclient.localpage/")) {
			mLastOverrideUrl.set(url);
			url = url.replace("http://smbclient.localpage/",
					SeltadexSdkSdCardUtil.locateHtmlFilePath(mActivity));
			// In separate mode each local page opens in a new web view that is pushed and animated
			// in; otherwise the same view navigates and its own history handles going back.
			if (SeltadexSdkEnv.isSeperateWebView()) {
				SeltadexSdkWebView webView = createAndInitiateSeltadexSdkWebView();
				if (!mWebViewContainer.contains(webView)) {
					mContentView.addView(webView);
					mWebViewContainer.add(webView);
					mWebView = webView;

					webView.requestFocus();
					showPageEnterAnim(webView);
					webView.loadUrl(url);
				}
			} else {
				view.requestFocus();
				view.loadUrl(url);
			}
			return true;
		} else if (url.startsWith("tel:") || url.startsWith("market://")) {
			Intent itViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mActivity.startActivity(itViewUrl);
			return true;
		}
		// Every other URL loads in the same view; because every branch returns true, the web view
		// never navigates on its own.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url,
			SeltadexSdkWebViewClient client) {
		String javascriptData = null;
		// getAndSet injects the data only into the first page that finishes after a load request;
		// later pages and empty data get the text undefined.
		String necessaryData = mNecessaryData.getAndSet("");
		if (TextUtils.isEmpty(necessaryData))
			necessaryData = "undefined";
		// Version 2 pages get the JSON as a bare object literal, while others get it as a quoted
		// string with backslashes escaped before quotes, so it's becomes it\'s and escapes are not
		// doubled; an empty value reaches those pages as the string 'undefined'.
		switch (SeltadexSdkEnv.getWBPluginVersion()) {
		case 2:
			javascriptData = String
					.format("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData(%s); }",
							necessaryData);
			break;
		default:
			javascriptData = String
					.format("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData('%s'); }",
							necessaryData.replace("\\", "\\\\").replace("'", "\\'"));
			break;
		}

		view.loadUrl(javascriptData);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon,
			SeltadexSdkWebViewClient client) {
		// Applies only below Honeycomb; getAndSet clears the remembered URL, so a URL just
		// rewritten by shouldOverrideUrlLoading is skipped exactly once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			if (url.startsWith("http://smbclient.localpage/")
					&& !mLastOverrideUrl.getAndSet("").equals(url)) {
				url = url.replace("http://smbclient.localpage/",
						SeltadexSdkSdCardUtil.locateHtmlFilePath(mActivity));
				// The original load is stopped before the rewritten file path is loaded, in either
				// a new stacked view or the same one.
				view.stopLoading();
				if (SeltadexSdkEnv.isSeperateWebView()) {
					SeltadexSdkWebView webView = createAndInitiateSeltadexSdkWebView();
					mContentView.addView(webView);
					mWebViewContainer.add(webView);
					mWebView = webView;

					webView.requestFocus();
					showPageEnterAnim(webView);
					webView.loadUrl(url);
				} else {
					view.requestFocus();
					view.loadUrl(url);
				}
			}
		}
	}

	/**
	 * Determines whether this fragment can go back the previous SDK page,true
	 * if this fragment can go back the previous SDK page, false otherwise.
	 * 
	 * @return True if this fragment can go back the previous SDK page, false
	 *         otherwise.
	 */
	public boolean fragCanGoBack() {
		// True when the top view is a WebView with history or when more than one web view is
		// stacked; false with no children or with only the loading view.
		boolean ret = false;
		View v = getTopView();
		if (v != null) {
			if (v instanceof WebView) {
				WebView webView = (WebView) v;
				ret |= webView.canGoBack();
			}
			if (!ret)
				ret |= mWebViewContainer.size() > 1;
		}
		return ret;
	}

	/**
	 * Returns the last child of the content view, or null when it is empty; this is the loading
	 * view until the first web view is added.
	 */
	private View getTopView() {
		View v = null;
		if (mContentView.getChildCount() != 0) {
			int topIndex = mContentView.getChildCount() - 1;
			v = mContentView.getChildAt(topIndex);
		}

		return v;
	}

	/**
	 * If you want the SDK automatically calls this method,please overriding
	 * this method, the loading layout for show before the SDK page show.
	 * 
	 * @return The view for show before the SDK page show.
	 */
	protected View getLoadingView() {
		// The default returns no loading view, and onActivityCreated then skips adding one.
		return null;
	}

	/**
	 * Shows the progress dialog while the SDK plugin is being updated; override
	 * this method to show a custom one.
	 * 
	 * @param ctx
	 *            the View context.
	 * @param content
	 *            The content.
	 */
	protected void showCustomProgressDialog(Context ctx, String content) {
		// The default dismissCustomProgressDialog acts only on mProgressDialog, so an override of
		// this method should be paired with one of that method.
		mProgressDialog = ProgressDialog.show(ctx, getDialogTitle(), content);
	}

	protected void dismissCustomProgressDialog() {
		mProgressDialog.dismiss();
	}

	private ProgressDialog mProgressDialog;

	/**
	 * Bound to the thread that constructs the fragment; all dialogs and page loading are posted
	 * through it.
	 */
	private Handler mHandler = new Handler();

	private void showProgressDialog() {
		try {
			// Failures are only logged, so the click handler still goes on to start the update.
			showCustomProgressDialog(this.mActivity, "交易功能更新中，请稍候..");
		} catch (Exception ex) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
		}
	}

	private void dismissProgressDialog() {
		try {
			dismissCustomProgressDialog();
		} catch (Exception ex) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
		}
	}

	/**
	 * SDK fragment back to previous pages, if you want the SDK automatically
	 * calls this method, please overriding {@link #onKeyDown(int,KeyEvent)} and
	 * {@link #fragCanGoBack()}.
	 */
	public void fragGoBack() {
		try {
			// With nothing stacked, for example before the plugin check completes, there is
			// nothing to go back to, so the SDK quits.
			if (mWebViewContainer.size() == 0) {
				quitSdk();
				return;
			}

			View v = getTopView();
			// The top view's own history is used first; the view is popped only when it has no
			// history left.
			if (v instanceof WebView && ((WebView) v).canGoBack()) {
				WebView webView = (WebView) v;
				webView.goBack();
			} else {
				showPageLeaveAnim(v);
				mContentView.removeView(v);
				// Stack.remove(Object) drops this instance wherever it sits in the stack.
				mWebViewContainer.remove(v);

				if (v == mWebView && !mWebViewContainer.isEmpty())
					mWebView = mWebViewContainer.peek();
			}
		} catch (Exception e) {
			// Any exception while going back ends the SDK.
			quitSdk();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it goes back when possible and quits otherwise, while other
		// keys return false. Fragments do not get key events on their own, so the host activity
		// must forward them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragCanGoBack())
				fragGoBack();
			else
				quitSdk();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	private SeltadexSdkWbPluginVerification verification;

	/**
	 * Posting lets onCheckDone and onUpdateDone call this from whatever thread the verification
	 * callbacks use; version 2 picks doFundTrading, matching onPageFinished's switch.
	 */
	protected final void doAction() {
		mHandler.post(new Runnable() {
			public void run() {
				int pluginVersion = SeltadexSdkEnv.getWBPluginVersion();
				switch (pluginVersion) {
				case 2:
					doFundTrading();
					break;
				default:
					doTraditionalFundTrading();
					break;
				}
			}
		});
	}

	/**
	 * Given to every web view; a payment launched through it sets acquiringChinaPayResult for the
	 * next resume.
	 */
	private ChinaPaySdkDelegate cpay = new ChinaPaySdkDelegate();

	/**
	 * mNecessaryData must be set before the plugin page loads, so that the onPageFinished for that
	 * page injects it; the first web view is also added and pushed here on first use.
	 */
	protected final void doFundTrading() {
		try {
			Bundle bundle = getArguments();
			SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingHelper
					.getTradingFunction(bundle);
			SeltadexSdkTradeParamBase param = SeltadexSdkFundTradingHelper
					.getTradingParam(bundle, tradingFunction,
							SeltadexSdkTradeParamBase.class);
			// A null parameter stores an empty string, which onPageFinished turns into undefined.
			mNecessaryData.set(param == null ? "" : param.toJsonString());

			SeltadexSdkLogger
					.getInstance()
					.log(Log.DEBUG, LogTag,
							"FundTradingFunction 2.0: => " + tradingFunction);
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
					"NecessaryData => " + mNecessaryData.get());

			// The contains check keeps a repeated call from adding the same view to the layout and
			// stack twice.
			if (mWebView != null && !mWebViewContainer.contains(mWebView)) {
				mContentView.addView(mWebView);
				mWebViewContainer.add(mWebView);
				if (needUpdated.getAndSet(false))
					showPageEnterAnim(mWebView);
			}

			mWebView.loadSeltadexSdkPluginPage(tradingFunction);
		} catch (Exception e) {
			// Exceptions are only logged; no dialog is shown to the user.
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}

	/**
	 * Takes the same steps as doFundTrading; the difference between plugin versions lies in how
	 * onPageFinished quotes the injected data.
	 */
	protected final void doTraditionalFundTrading() {
		try {
			Bundle bundle = getArguments();
			SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingHelper
					.getTradingFunction(bundle);
			SeltadexSdkTradeParamBase param = SeltadexSdkFundTradingHelper
					.getTradingParam(bundle, tradingFunction,
							SeltadexSdkTradeParamBase.class);
			mNecessaryData.set(param == null ? "" : param.toJsonString());

			SeltadexSdkLogger
					.getInstance()
					.log(Log.DEBUG, LogTag,
							"FundTradingFunction 1.0: => " + tradingFunction);
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
					"NecessaryData => " + mNecessaryData.get());

			if (mWebView != null && !mWebViewContainer.contains(mWebView)) {
				mContentView.addView(mWebView);
				mWebViewContainer.add(mWebView);
				if (needUpdated.getAndSet(false))
					showPageEnterAnim(mWebView);
			}

			mWebView.loadSeltadexSdkPluginPage(tradingFunction);
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
		}
	}

	private AlertDialog mAlertDialog;

	@Override
	public void onUpdateFailed(final String description, final Throwable e,
			Object sender) {
		// Dismissed on the callback's thread, while the error dialog itself is built in the posted
		// runnable.
		dismissProgressDialog();

		mHandler.post(new Runnable() {
			public void run() {
				if (!canContinue())
					return;

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				if (!TextUtils.isEmpty(getDialogTitle()))
					builder.setTitle(getDialogTitle());
				builder.setMessage(description);
				builder.setCancelable(false);
				// Built the same way as the check-failure dialog in onActivityCreated: it cannot
				// be cancelled, and confirming quits.
				if (!disableShowDetailError)
					builder.setNegativeButton("详情",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new ExceptionAlertDialogFragment()
											.showDialog(
													SeltadexSdkFundTradingFragment.this,
													e);
								}
							});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								quitSdk();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

		});
	}

	@Override
	public void onUpdateDone(Object sender) {
		// A successful update continues as if the check had passed, and needUpdated makes the
		// first page animate in.
		dismissProgressDialog();
		doAction();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the payment activity, which is how the
		// payment result reaches the page.
		backPassChinaPayResult();

		try {
			// Requests the update manifest on each resume; failures are only logged.
			SeltadexSdkWbPluginVerification.getInstance(getActivity())
					.requestUpdateManifest();
		} catch (Exception ex) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
		}
	}

	/**
	 * Shows a throwable's stack trace in a scrollable, read-only text field, with a button that
	 * copies it to the clipboard. Title and text are passed in fields set by showDialog rather
	 * than in arguments, so only an instance shown through showDialog has them.
	 */
	public static class ExceptionAlertDialogFragment extends DialogFragment {
		private String TAG = ExceptionAlertDialogFragment.class
				.getSimpleName();
		private EditText mEtDetailMessage;

		public void showDialog(SeltadexSdkFundTradingFragment frag, Throwable tr) {
			try {
				// getStackTraceString includes the chained causes, which is what the copy button
				// places on the clipboard.
				detailMessage = Log.getStackTraceString(tr);
				dialogTitle = frag.getDialogTitle();
				fundtradingFragment = frag;

				show(frag.getFragmentManager(), TAG);
			} catch (Exception ex) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
			}
		}

		private String dialogTitle = null;
		String detailMessage = null;
		SeltadexSdkFundTradingFragment fundtradingFragment;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setPositiveButton("复制并关闭",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ClipboardManager clipboard = (ClipboardManager) getActivity()
											.getSystemService(Context.CLIPBOARD_SERVICE);
									// The dialog title is the clip label; the dialog closes after
									// the click, as AlertDialog buttons do by default.
									clipboard.setPrimaryClip(ClipData.newPlainText(dialogTitle, detailMessage));
								}
							});

			// A non-focusable, cursorless EditText with a scrolling movement method acts as a
			// multi-line, read-only, scrollable text view.
			mEtDetailMessage = new EditText(getActivity());
			mEtDetailMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mEtDetailMessage.setCursorVisible(false);
			mEtDetailMessage.setSingleLine(false);
			mEtDetailMessage.setFocusable(false);
			mEtDetailMessage.setFocusableInTouchMode(false);
			mEtDetailMessage.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			mEtDetailMessage.setVerticalScrollBarEnabled(true);
			builder.setView(mEtDetailMessage);

			if (!TextUtils.isEmpty(dialogTitle))
				builder.setTitle(dialogTitle);
			AlertDialog dialog = builder.create();
			dialog.setCancelable(true);

			mEtDetailMessage.setText(detailMessage);

			return dialog;
		}
	}

	/**
	 * @return True if current activity can continue the execution.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean canContinue() {
        // Returns false when detached, finishing or, on API 17 and above, destroyed; isDestroyed
        // exists only from API 17, hence the version check.
        if(getActivity() == null)
            return false;
        else if (getActivity().isFinishing())
            return false;
        else if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT && getActivity().isDestroyed())
            return false;
        return true;
    }

	/**
	 * Set just before the payment activity launches and consumed once in backPassChinaPayResult,
	 * so only the first resume after a launch reads the result.
	 */
	private AtomicBoolean acquiringChinaPayResult = new AtomicBoolean(false);

	protected void backPassChinaPayResult() {
		try {
			// getAndSet(false) makes resumes without a preceding payment do nothing.
			if (acquiringChinaPayResult.getAndSet(false)) {
				String payResultRaw = Utils.getPayResult();
				if (!TextUtils.isEmpty(payResultRaw)) {
					SeltadexSdkChinaPayResult payResult = SeltadexSdkChinaPayResult
							.parseChinaPayResult(payResultRaw);
					SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
							payResultRaw);
					if (mWebView != null) {
						// The boolean is formatted as a JavaScript literal, so a successful
						// payment calls chinaPayCallBack(true) on the current web view.
						String js = String.format(Locale.CHINA,
								"javascript:chinaPayCallBack(%s);",
								payResult.isSuccessed());
						mWebView.loadUrl(js);
					}
				}
				// Runs after every flagged resume, whether or not a result string was present.
				CPGlobaInfo.init();
			}
		} catch (Exception ex) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
		}
	}

	/**
	 * Called through the web views to start a payment: it marks a pending result, then starts the
	 * Initialize activity with the order text in the xml extra.
	 */
	class ChinaPaySdkDelegate implements IChinaPaySdkDelegate {
		@Override
		public void callChinaPayPlugin(SeltadexSdkChinaPayParam chinaPayParam) {
			try {
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
						"Call ChinaPay Sdk..");
				// Set before startActivity, so the onResume that follows the payment screen reads
				// the result.
				acquiringChinaPayResult.set(true);

				Intent intent = new Intent(mActivity, Initialize.class);
				String chinaPayOrder = chinaPayParam.toChinaPayLunchPay();
				intent.putExtra("xml", chinaPayOrder);
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
						"Order =>" + chinaPayOrder);
				mActivity.startActivity(intent);

				try {
					// A fade transition is used only when both page animations are configured, and
					// any failure in the transition is ignored.
					if (mAnimationPageEnter != null
							&& mAnimationPageLeave != null) {
						mActivity
								.overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
					}
				} catch (Exception ex) {
				}
			} catch (Exception ex) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
			}
		}

	}
}
