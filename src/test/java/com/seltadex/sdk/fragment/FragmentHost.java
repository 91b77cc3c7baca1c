package com.seltadex.sdk.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.utils.SeltadexSdkZipUtil;
import com.seltadex.sdk.widget.SeltadexSdkWebView;
import com.seltadex.stub.UpdateServer;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A host app as the tests run it: a FragmentActivity that adds a SeltadexSdkFundTradingFragment
 * subclass with a data bridge and its arguments, against the update-server stand-in.
 */
class FragmentHost {
	public static class HostActivity extends FragmentActivity {
	}

	public static class TradingFragment extends SeltadexSdkFundTradingFragment {
		int quits;

		@Override
		public void doQuitSdk() {
			quits++;
		}
	}

	final ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
	final HostActivity activity = controller.get();
	UpdateServer server;

	FragmentHost() {
		SeltadexSdkEnv.init(activity.getApplication());
		SeltadexSdkEnv.setSeperateWebView(false);
	}

	UpdateServer startServer(int pluginBundleVersion, Integer separateWebView) throws Exception {
		server = new UpdateServer();
		server.pluginBundleVersion = pluginBundleVersion;
		server.separateWebView = separateWebView;
		server.start();
		return server;
	}

	/** Puts the stand-in's current bundle in place, as an earlier update would have. */
	void installBundle() throws Exception {
		try (FileInputStream zip = new FileInputStream(server.bundleZipFile())) {
			SeltadexSdkZipUtil.unzip(zip, SeltadexSdkEnv.getBaseDir());
		}
	}

	void stop() {
		if (server != null) {
			server.stop();
		}
	}

	TradingFragment open(SeltadexSdkFundTradingFunction function, SeltadexSdkTradeParamBase param) {
		// The host's init fetched before the stand-in was up: its late answer is to land before the
		// fragment's check, not in the middle of it, so the running requests finish first.
		waitForNoThreadIn("com.loopj.android.http.AsyncHttpRequest");
		idle();
		Bundle args = new Bundle();
		args.putSerializable(SeltadexSdkFundTradingHelper.KEY_TRADING_FUNCTION, function);
		args.putSerializable(SeltadexSdkFundTradingHelper.KEY_TRADING_PARAM, param);
		TradingFragment fragment = new TradingFragment();
		fragment.setDataBridge((ISeltadexSdkDataBridge) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISeltadexSdkDataBridge.class }, (proxy, method, methodArgs) -> null));
		fragment.setFundTradingArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		return fragment;
	}

	/** Opens the function and waits until its page is loaded (no update dialog on the way). */
	SeltadexSdkWebView openPage(SeltadexSdkFundTradingFunction function, SeltadexSdkTradeParamBase param) {
		TradingFragment fragment = open(function, param);
		waitFor(() -> webViewCount(fragment) > 0 && shadowOf(topWebView(fragment)).getLastLoadedUrl() != null);
		return topWebView(fragment);
	}

	AlertDialog waitForDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The fragment's content view, inside the frame that support-v4 wraps it in. */
	static ViewGroup content(SeltadexSdkFundTradingFragment fragment) {
		return (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	static int webViewCount(SeltadexSdkFundTradingFragment fragment) {
		return fragment.getView() == null ? 0 : content(fragment).getChildCount();
	}

	static SeltadexSdkWebView topWebView(SeltadexSdkFundTradingFragment fragment) {
		ViewGroup content = content(fragment);
		return (SeltadexSdkWebView) content.getChildAt(content.getChildCount() - 1);
	}

	/** The page finishes loading, as the web view would tell its client. */
	static void finishLoading(SeltadexSdkWebView webView) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	/** Clicks a dialog button; the dialog hands the click on through the main looper. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Waits until no thread runs code of the class (or of its nested classes). */
	static void waitForNoThreadIn(String className) {
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().startsWith(className)));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, while the SDK's own threads work. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
			assertTrue("timed out", condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
