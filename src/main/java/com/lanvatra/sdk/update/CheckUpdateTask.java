/*
 * Runs an update check on a background thread and reports the result to a listener. doInBackground
 * gives the base directory to the shared UpdateManager and runs the check with or without MD5
 * verification, which leaves either checkResult or errorMsg set. onPostExecute then reads these
 * fields on the main thread to choose the callback.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonFileUtil;

/**
 * 检测是否可以更新的异步任务类
 */
public class CheckUpdateTask extends AsyncTask<String, Void, Boolean> {

    private static final String LOG_TAG = CheckUpdateTask.class.getName();
    private Context context = null;

    private IOnCheckUpdateTaskListener onCheckUpdateTaskListener = null;
    private String errorMsg = null;

    public CheckUpdateTask(Context context) {
        super();
        this.context = context;
    }

    /**
     * Static, so every task instance drives the same UpdateManager and shares its base directory
     * setting.
     */
    private static UpdateManager updateManager = UpdateManager.getInstance();
    private int checkResult = 0;

    /**
     * 设置更新结果监听器
     * 
     * @param onCheckUpdateTaskListener
     */
    public void setOnCheckUpdateTaskListener(IOnCheckUpdateTaskListener onCheckUpdateTaskListener) {
        this.onCheckUpdateTaskListener = onCheckUpdateTaskListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String baseDirPath = CommonFileUtil.getBaseDir(this.context);

            // A null base directory stops the check before UpdateManager is touched, and the task
            // fails with a message asking for an SD card.
            if (baseDirPath == null) {
                errorMsg = "没有检测到SD卡，无法进行更新操作，请插入SD卡后重试。";
                return false;
            }

            // The path must be set before either check call below runs.
            updateManager.setBaseDirPath(baseDirPath);

            if (Fund123SdkEnv.isCheckWebBundleMd5()) {
                checkResult = updateManager.doCheckUpdate(context);
            } else {
                checkResult = updateManager.doCheckUpdateWithoutCheckMd5(context);
            }

            return true;
        } catch (Exception exception) {
            errorMsg = exception.getMessage();
            // getMessage may return null, and String.valueOf turns that into the text null for the
            // log.
            Log.e(LOG_TAG, String.valueOf(errorMsg));
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Without a listener the result is dropped, so set the listener before the task
            // finishes.
            if (null != onCheckUpdateTaskListener) {
                if (result) {
                    onCheckUpdateTaskListener.onCheckUpdateSucc(checkResult);
                } else {
                    onCheckUpdateTaskListener.onCheckUpdateFailed(errorMsg);
                }
            }
        } catch (Exception exception) {
            // If a listener throws, the exception is caught here and only logged, so it never
            // reaches the caller.
            errorMsg = exception.getMessage();
            Log.e(LOG_TAG, String.valueOf(errorMsg));
        }
    }

    public interface IOnCheckUpdateTaskListener {

        /**
         * 检测成功后回调的方法
         * 
         * @param checkResult
         *            检测结果
         */
        public void onCheckUpdateSucc(int checkResult);

        /**
         * 检测失败后回调的方法
         * 
         * @param msg 错误信息
         */
        public void onCheckUpdateFailed(String msg);

    }
}
