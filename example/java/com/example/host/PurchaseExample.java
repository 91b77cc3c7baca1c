/*
 * Runs a fund purchase from start to finish under Robolectric. It starts an UpdateServer, builds a
 * host activity and initializes the SDK environment. It then adds a trading fragment whose
 * arguments name the Purchase function and a purchase parameter. Next it pumps the main looper
 * until an update dialog appears, accepts the dialog, and waits for the fragment to place a
 * WebView. Finally it fires onPageFinished by hand to see what the page is given next, and the
 * finally block stops the server whether these steps pass or throw.
 */
package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.eventargs.*;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.fragment.SeltadexSdkFundTradingFragment;
import com.seltadex.stub.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A host app that opens a purchase in the SDK's fragment, against the update-server stand-in,
 * with Robolectric as the Android host. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExample {
	/**
	 * Empty activity: it only gives the fragment a FragmentActivity and a support fragment manager
	 * to live in.
	 */
	public static class HostActivity extends FragmentActivity {
	}

	public static class TradingFragment extends SeltadexSdkFundTradingFragment {
		@Override
		public void doQuitSdk() {
			// Quitting the SDK finishes the whole host activity, since the fragment is its only
			// content.
			getActivity().finish();
		}
	}

	/**
	 * Bridge with fixed demo credentials; every callback except the purchase one ignores its
	 * event.
	 */
	static class DataBridge implements ISeltadexSdkDataBridge {
		public String getConsumerKey() { return "demo-key"; }
		public String getConsumerSecret() { return "demo-secret"; }
		/**
		 * Empty token and secret, so the host hands over no prior authorization.
		 */
		public String getAccessToken() { return ""; }
		public String getAccessTokenSecret() { return ""; }
		/**
		 * No user info is offered to the SDK.
		 */
		public SeltadexSdkConsumerUserInfo getConsumerUserInfo() { return null; }
		public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs args) { }
		/**
		 * Prints the fund code, so a successful purchase shows in the test output.
		 */
		public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs args) { System.out.println("bought " + args.getFundCode()); }
		public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs args) { }
		public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs args) { }
		public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs args) { }
		public void onSdkEvtNotHandled(SeltadexSdkEventArgs args) { }
	}

	@Test
	public void openAPurchase() throws Exception {
		// Started first and stopped in the finally block, so it is running for every step that
		// follows.
		UpdateServer server = new UpdateServer();
		server.start();
		try {
			// setup() drives the activity through create, start and resume, so its fragment
			// manager accepts transactions.
			HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
			// Needs the Application, so it runs once the activity exists and before the fragment
			// is added.
			SeltadexSdkEnv.init(activity.getApplication());

			SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
			// Arguments follow setParam's order: code, name, risk level, share type, fund type and
			// buy action. "P" is the declared-purchase order type named in the parameter class.
			param.setParam("000001", "稳健成长混合", "R3", "A", "1", "P");
			Bundle args = new Bundle();
			// These are the two keys SeltadexSdkFundTradingHelper reads back; the function decides
			// which parameter class getTradingParam demands.
			args.putSerializable(SeltadexSdkFundTradingHelper.KEY_TRADING_FUNCTION, SeltadexSdkFundTradingFunction.Purchase);
			args.putSerializable(SeltadexSdkFundTradingHelper.KEY_TRADING_PARAM, param);
			TradingFragment fragment = new TradingFragment();
			fragment.setDataBridge(new DataBridge());
			fragment.setFundTradingArguments(args);
			// commit() only schedules the transaction; nothing runs until the main looper is idled
			// below.
			activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();

			// The first run finds no local bundle: the user accepts the update.
			for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				// Each pass runs the queued main-thread work, then sleeps 20 ms so other threads
				// can post more. The 500 passes cap the sleeping at about ten seconds.
				idle();
			}
			System.out.println("Update dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// Clicking the positive button is the accept step; it needs the loop above to have
			// found a dialog.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			// The fragment's root view is a ViewGroup whose first child is the container the page
			// view goes into. The wait below ends once that container has a child.
			ViewGroup content = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
			for (int i = 0; i < 500 && content.getChildCount() == 0; i++) {
				idle();
			}
			// The cast fails unless the container's first child is a WebView.
			WebView webView = (WebView) content.getChildAt(0);
			String page = shadowOf(webView).getLastLoadedUrl();
			System.out.println("Opened page: " + page);
			// Robolectric does not really load pages, so the client's onPageFinished is called by
			// hand. Reading the last URL again then shows whatever the client loaded in response.
			shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
			System.out.println("Handed the page: " + shadowOf(webView).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the main looper's queued tasks, then gives other threads 20 ms.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
