package com.lanvatra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.ApplyRecord;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.update.UpdateManager;
import com.seltadex.stub.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Fund123WebViewTest {
	private UpdateServer server;
	private Activity activity;
	private String base;
	private String html;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Fund123SdkEnv.init(RuntimeEnvironment.getApplication());
		Fund123SdkEnv.setCheckWebBundleMd5(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		base = CommonFileUtil.getBaseDir(activity) + "/";
		html = CommonFileUtil.setHtmlFilePath(activity);
		clearBundle();
	}

	private void clearBundle() throws Exception {
		try (Stream<File> files = Files.walk(new File(base).toPath()).map(p -> p.toFile())) {
			files.sorted(Comparator.reverseOrder()).forEach(File::delete);
		}
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void startServer(int buildNo) throws Exception {
		tearDown();
		server = new UpdateServer();
		server.buildNo = buildNo;
		server.start();
	}

	private Fund123WebView newWebView() {
		Fund123WebView web = new Fund123WebView(activity, null);
		web.initWebViewInfo((Fund123OauthInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Fund123OauthInterface.class }, (p, m, a) -> null));
		return web;
	}

	private static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for a shown dialog whose message starts with the text. */
	private static AlertDialog dialog(String text) throws Exception {
		return waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence m = d == null ? null : shadowOf(d).getMessage();
			return m != null && d.isShowing() && m.toString().startsWith(text) ? d : null;
		});
	}

	private static String lastUrl(Fund123WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void updateDownloadsTheBundleThenOpensEachAskedPageWithItsData() throws Exception {
		startServer(1);
		Fund123WebView web = newWebView();
		web.doPurchase("000001", "华夏", "3", "A", "1", "P");

		AlertDialog update = dialog(server.updateDescribe);
		assertNull(lastUrl(web));
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> (html + "doPurchase.html").equals(lastUrl(web)));
		assertTrue(new File(base + "html/doPurchase.html").isFile());
		assertEquals(0, new File(base + ".update").list().length);

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, lastUrl(web));
		assertEquals("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData('{\\u0022fundCode\\u0022:"
				+ "\\u0022000001\\u0022,\\u0022fundName\\u0022:\\u0022\\u534e\\u590f\\u0022,\\u0022fundRiskLevel\\u0022:"
				+ "\\u00223\\u0022,\\u0022shareType\\u0022:\\u0022A\\u0022,\\u0022fundType\\u0022:\\u00221\\u0022,"
				+ "\\u0022buyAction\\u0022:\\u0022P\\u0022}'); }", lastUrl(web));

		web.doRedeem("000001", "F", "A", "T1", "12.5", "B", "6222");
		assertEquals(html + "normalRedeemFund.html", lastUrl(web));
		client.onPageFinished(web, lastUrl(web));
		assertTrue(lastUrl(web).contains("\\u0022tradeAcco\\u0022:\\u0022T1\\u0022,\\u0022usableRemainShare\\u0022:12.5,"));

		ApplyRecord record = new ApplyRecord();
		record.ApplySerial = "S9";
		record.Amount = 100.0;
		web.doCancelOrder(record);
		assertEquals(html + "cancelOrder.html", lastUrl(web));
		client.onPageFinished(web, lastUrl(web));
		assertTrue(lastUrl(web).contains("setNecessaryData('{\\u0022ApplySerial\\u0022:\\u0022S9\\u0022,\\u0022Amount\\u0022:100.0}')"));

		web.doBillSet();
		assertEquals(html + "bill.html", lastUrl(web));
		client.onPageFinished(web, lastUrl(web));
		assertTrue(lastUrl(web).contains("setNecessaryData('undefined')"));
	}

	@Test
	public void backKeyOnTheUpdateDialogClosesTheActivity() throws Exception {
		startServer(1);
		Fund123WebView web = newWebView();
		web.doBillSet();
		dialog(server.updateDescribe).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(lastUrl(web));
	}

	@Test
	public void checkAsksForUpdateWhenTheLocalBundleIsOldOrAltered() throws Exception {
		startServer(1);
		UpdateManager manager = UpdateManager.getInstance();
		manager.setBaseDirPath(base);
		assertEquals(-1, manager.doCheckUpdate(activity));
		manager.doUpdate(activity);
		assertEquals(0, manager.doCheckUpdate(activity));

		File page = new File(base + "html/bill.html");
		byte[] original = Files.readAllBytes(page.toPath());
		Files.write(page.toPath(), "<p>changed</p>".getBytes(StandardCharsets.UTF_8));
		assertEquals(-1, manager.doCheckUpdate(activity));
		Files.write(page.toPath(), original);

		File version = new File(base + "version.android.manifest");
		Files.write(version.toPath(), (new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8) + " ")
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(-1, manager.doCheckUpdate(activity));

		manager.doUpdate(activity);
		assertEquals(0, manager.doCheckUpdate(activity));
		startServer(2);
		assertEquals(-1, manager.doCheckUpdate(activity));
	}

	@Test
	public void assetsNewerThanTheLocalCopyAreCopiedToStorageByTheCheck() throws Exception {
		startServer(1);
		byte[] page = "<p>asset</p>".getBytes(StandardCharsets.UTF_8);
		String manifest = "{\"buildNo\":2,\"md5List\":[{\"Path\":\"html/bill.html\",\"MD5\":\"" + md5(page) + "\"}]}";
		File apk = File.createTempFile("assets", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/fund123/demo/version.android.manifest"));
			zip.write(manifest.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("assets/fund123/demo/html/bill.html"));
			zip.write(page);
		}
		apk.deleteOnExit();
		// Robolectric 4.18.1 takes app assets only from an aapt-built android_resource_apk; an asset-only zip added
		// to the app's AssetManager stands in for the host's assets/ folder.
		activity.getAssets().addAssetPath(apk.getPath());

		Fund123WebView web = newWebView();
		web.doBillSet();
		waitFor(() -> (html + "bill.html").equals(lastUrl(web)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(manifest, new String(Files.readAllBytes(new File(base + "version.android.manifest").toPath()), StandardCharsets.UTF_8));
		assertTrue(Arrays.equals(page, Files.readAllBytes(new File(base + "html/bill.html").toPath())));

		// the check without MD5 copies them too
		clearBundle();
		Fund123SdkEnv.setCheckWebBundleMd5(false);
		Fund123WebView next = newWebView();
		next.doBillSet();
		waitFor(() -> (html + "bill.html").equals(lastUrl(next)));
		assertTrue(Arrays.equals(page, Files.readAllBytes(new File(base + "html/bill.html").toPath())));
	}

	@Test
	public void withoutMd5CheckThePageOpensAndLocalAndTelLinksAreHandled() throws Exception {
		Fund123SdkEnv.setCheckWebBundleMd5(false);
		Fund123WebView web = newWebView();
		web.doModifyPassword();
		waitFor(() -> (html + "modifyTradePassword.html").equals(lastUrl(web)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://smbclient.localpage/addBankcards.html?a=1"));
		assertEquals(html + "addBankcards.html?a=1", lastUrl(web));
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:95555"));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:95555", call.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
		assertEquals(html + "addBankcards.html?a=1", lastUrl(web));
	}

	@Test
	public void shareOrAmountThatIsNotANumberIsLoggedAndOpensNoPage() throws Exception {
		Fund123SdkEnv.setCheckWebBundleMd5(false);
		Fund123WebView web = newWebView();
		web.doAuthentication();
		waitFor(() -> (html + "authentication.html").equals(lastUrl(web)));

		web.doRedeem("000001", "F", "A", "T1", "abc", "B", "6222");
		web.doQuickRedeem("000001", "F", "A", "T1", "", "B", "6222");
		web.doCancelOrder("S9", "000001", "F", "1x", "0", "B", "6222", "1", "2014-01-17", "T1");
		assertEquals(html + "authentication.html", lastUrl(web));
		assertEquals("For input string: \"abc\"", ShadowLog.getLogsForTag(Fund123WebView.class.getName()).get(0).msg);
		assertEquals(3, ShadowLog.getLogsForTag(Fund123WebView.class.getName()).size());
	}

	@Test
	public void withoutExternalStorageTheSdCardDialogClosesTheActivity() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Fund123WebView web = newWebView();
		web.doPurchase("000001", "F", "3", "A", "1", "P");
		AlertDialog noCard = dialog("没有检测到SD卡");
		noCard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(lastUrl(web));
	}

	@Test
	public void bundleZipWhoseMd5DiffersFromTheManifestFailsTheUpdate() throws Exception {
		startServer(1);
		Files.write(server.bundleZipFile().toPath(), new byte[] { 0 }, StandardOpenOption.APPEND);
		Fund123WebView web = newWebView();
		web.doBillSet();
		dialog(server.updateDescribe).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("下载更新文件失败");
		assertNull(lastUrl(web));
		assertFalse(new File(base + "html/bill.html").exists());
	}
}
