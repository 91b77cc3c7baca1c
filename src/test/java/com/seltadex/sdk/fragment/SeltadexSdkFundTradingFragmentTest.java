/*
 * Tests the fragment's update check and startup against UpdateServer. Whether a bundle is
 * installed and the server's plugin bundle version decide whether an update dialog appears before
 * the page. Declining or cancelling that dialog quits, an unreachable server or unreadable
 * manifest shows an error dialog, and a param of the wrong class is logged and opens nothing. Each
 * test builds a new FragmentHost and tearDown stops its server.
 */
package com.seltadex.sdk.fragment;

import static com.seltadex.sdk.fragment.FragmentHost.topWebView;
import static com.seltadex.sdk.fragment.FragmentHost.waitFor;
import static com.seltadex.sdk.fragment.FragmentHost.webViewCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.service.update.SeltadexSdkGetUpdateManifestDataService;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeltadexSdkFundTradingFragmentTest {
	private FragmentHost host;

	@Before
	public void setUp() {
		host = new FragmentHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private String pageUrl(String page) {
		return SeltadexSdkSdCardUtil.locateHtmlFilePath(host.activity) + page;
	}

	@Test
	public void withNoLocalBundleTheUpdateDialogDownloadsItThenThePageGetsItsData() throws Exception {
		// Version 2 with nothing installed makes the fragment ask to update, showing the server's
		// updateDescribe as the message.
		host.startServer(2, null);
		SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
		param.setParam("000001", "稳健基金", "R3", "A", "1", "P");
		FragmentHost.TradingFragment fragment = host.open(SeltadexSdkFundTradingFunction.Purchase, param);

		AlertDialog dialog = host.waitForDialog();
		assertEquals(host.server.updateDescribe, shadowOf(dialog).getMessage());
		FragmentHost.click(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> webViewCount(fragment) > 0 && shadowOf(topWebView(fragment)).getLastLoadedUrl() != null);

		// The download shows a progress dialog and dismisses it before the page is loaded.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
		SeltadexSdkWebView webView = topWebView(fragment);
		assertEquals(pageUrl("doPurchase.html"), shadowOf(webView).getLastLoadedUrl());
		assertTrue(new File(SeltadexSdkEnv.getBaseDir(), "html/doPurchase.html").isFile());
		// Once the page reports finished, the fragment loads a javascript: URL that hands the
		// param's JSON to setNecessaryData; for Purchase the JSON goes in as an object literal.
		FragmentHost.finishLoading(webView);
		assertEquals("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData("
				+ param.toJsonString() + "); }", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withTheBundleCurrentThePageLoadsWithNoDialog() throws Exception {
		// The installed bundle matches the server's version 1, so the page opens with no dialog.
		host.startServer(1, null);
		host.installBundle();
		SeltadexSdkModifyDividendParam param = new SeltadexSdkModifyDividendParam();
		param.setParam("000001", "稳健基金", "A", "T01", "1", "工商银行", "6222");

		SeltadexSdkWebView webView = host.openPage(SeltadexSdkFundTradingFunction.ModifyDividend, param);

		assertEquals(pageUrl("doModify.html"), shadowOf(webView).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the check's worker is done and its thread free
		FragmentHost.waitForNoThreadIn(SeltadexSdkWbPluginVerification.class.getName());
		// For ModifyDividend the JSON is wrapped in single quotes, so the page receives it as a
		// string.
		FragmentHost.finishLoading(webView);
		assertEquals("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData('"
				+ param.toJsonString() + "'); }", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void decliningOrCancellingTheUpdateQuitsTheSdk() throws Exception {
		host.startServer(1, null);
		FragmentHost.TradingFragment fragment = host.open(SeltadexSdkFundTradingFunction.BankCardManagement, null);
		FragmentHost.click(host.waitForDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, fragment.quits);

		FragmentHost.TradingFragment other = host.open(SeltadexSdkFundTradingFunction.AddBankCard, null);
		// Cancelling quits as well, and no web view is ever added.
		host.waitForDialog().cancel();
		FragmentHost.idle();
		assertEquals(1, other.quits);
		assertEquals(0, webViewCount(other));
	}

	@Test
	public void aFailedUpdateAfterTheActivityFinishesShowsNoDialog() throws Exception {
		host.startServer(1, null);
		host.open(SeltadexSdkFundTradingFunction.Authentication, null);
		AlertDialog update = host.waitForDialog();
		// Stopping the server before the positive click makes the download fail.
		host.server.stop();
		// the user has left by the time the download fails
		host.activity.finish();
		FragmentHost.click(update, AlertDialog.BUTTON_POSITIVE);
		// The dismissed progress dialog marks the end of the failed download; the extra idle lets
		// any queued dialog show before the check.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
		FragmentHost.idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog
				&& "交易模块升级失败，请重试".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
	}

	@Test
	public void updateRequestsWaitAMinuteForTheServer() {
		AsyncHttpClient client = SeltadexSdkGetUpdateManifestDataService.create(host.activity).getAsyncHttpClient();
		// Both timeouts are 60 * 1000 = 60000 ms.
		assertEquals(60 * 1000, client.getConnectTimeout());
		assertEquals(60 * 1000, client.getResponseTimeout());
	}

	@Test
	public void serverDownShowsTheErrorWhoseDetailsAreCopiedAndOkQuits() throws Exception {
		// Log lines under the verification class's tag show when each manifest fetch has
		// completed.
		String tag = SeltadexSdkWbPluginVerification.class.getName();
		// Several opens, as the fault was a race that some opens lost.
		for (int open = 1; open <= 8; open++) {
			// An earlier fetch (the host's init) got the manifest before the server went away.
			host.startServer(1, null);
			// Re-initialising the environment starts a new manifest fetch against the running
			// server.
			SeltadexSdkEnv.init(host.activity.getApplication());
			// ShadowLog keeps every line within the test, so open number 3 waits for the third
			// "Manifest =>" line.
			long fetched = open;
			waitFor(() -> ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith("Manifest =>")).count() == fetched);
			host.server.stop();

			// The opened check can't reach the stopped server and shows the error dialog.
			FragmentHost.TradingFragment fragment = host.open(SeltadexSdkFundTradingFunction.Authentication, null);
			AlertDialog error = host.waitForDialog();
			assertEquals("升级文件获取失败，请重试", shadowOf(error).getMessage());

			// The negative button opens a details dialog, and its positive button copies the
			// details to the clipboard.
			FragmentHost.click(error, AlertDialog.BUTTON_NEGATIVE);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);
			AlertDialog details = host.waitForDialog();
			FragmentHost.click(details, AlertDialog.BUTTON_POSITIVE);
			ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("升级文件获取失败"));

			// The error dialog is still held, and its positive button quits once per open.
			FragmentHost.click(error, AlertDialog.BUTTON_POSITIVE);
			assertEquals(1, fragment.quits);
		}
	}

	@Test
	public void anUnreadableManifestShowsTheError() throws Exception {
		host.startServer(1, null);
		// The server reads the file on each request, so overwriting it after start is served as
		// is, and the HTML body gives the same error as an unreachable server.
		try (FileWriter manifest = new FileWriter(host.server.updateManifestFile())) {
			manifest.write("<html>not a manifest</html>");
		}
		host.open(SeltadexSdkFundTradingFunction.Authentication, null);
		assertEquals("升级文件获取失败，请重试", shadowOf(host.waitForDialog()).getMessage());
	}

	@Test
	public void aParamOfAnotherClassIsLoggedAndOpensNoPage() throws Exception {
		host.startServer(1, null);
		host.installBundle();
		SeltadexSdkRedeemParam redeem = new SeltadexSdkRedeemParam();
		redeem.setParam("000001", "稳健基金", "T01");
		// Purchase expects a SeltadexSdkPurchaseFundParam; handing it a redeem param logs an error
		// under the fragment's class name that names the expected class.
		FragmentHost.TradingFragment fragment = host.open(SeltadexSdkFundTradingFunction.Purchase, redeem);

		String tag = SeltadexSdkFundTradingFragment.class.getName();
		waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.type == Log.ERROR));
		assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains("SeltadexSdkPurchaseFundParam")));
		assertEquals(0, webViewCount(fragment));
	}
}
