/*
 * Runs UpdateManager.doUpdate off the UI thread through AsyncTask and reports the outcome to an
 * optional listener. Because it uses the shared UpdateManager, a check that loads the remote
 * manifest must have run before execute. The background step records the error message, and
 * onPostExecute, which AsyncTask runs on the UI thread, passes it to onUpdateFailed or calls
 * onUpdateSucc.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.exception.SeltadexSdkException;

public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
	
	public static final String LOG_TAG = UpdateTask.class.getName();
	
	public interface IOnUpdateTaskListener {

		void onPreExecute();
		
		void onUpdateSucc();

		void onUpdateFailed(String errorMsg);
	}
	
	/**
	 * May stay null; every callback checks it before use.
	 */
	private IOnUpdateTaskListener onUpdateTaskListener;
	private UpdateManager updateManager;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
	 */
	private String errorMsg;
	private Context context;
	
	public void setOnUpdateTaskListener(IOnUpdateTaskListener onUpdateTaskListener) {
		this.onUpdateTaskListener = onUpdateTaskListener;
	}
	
	public UpdateTask(Context context) {
		updateManager = UpdateManager.getInstance();
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			updateManager.doUpdate(this.context);
		} catch (SeltadexSdkException e) {
			errorMsg = e.getMessage();
			Log.e(LOG_TAG, e.getInnerException().getMessage());
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPreExecute() {
		try {
			if (null != onUpdateTaskListener) {
				onUpdateTaskListener.onPreExecute();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Listener exceptions are logged and swallowed, so they do not propagate out of the
		// AsyncTask callback.
		try {
			if (null != onUpdateTaskListener) {
				if (result) {
					onUpdateTaskListener.onUpdateSucc();
				} else {
					onUpdateTaskListener.onUpdateFailed(errorMsg);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}
}
