/*
 * Checks whether the plugin bundle unpacked under the SDK base directory agrees with the server's
 * update manifest, and downloads and unpacks a new bundle on request. A check starts an
 * asynchronous fetch of the remote update manifest and reads the local version manifest on the
 * calling thread. A pool thread then waits up to 30 seconds on a latch that the fetch callback
 * releases, compares build numbers, may recopy the bundled assets, and verifies file MD5s before
 * it notifies the listener. The fetch callback and the worker share state through atomic
 * references, and the remote manifest is cleared after each check. executeUpdate reads the version
 * manifest from the directory saved by the last check, so a check should run first.
 */
package com.seltadex.sdk.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;
import com.seltadex.sdk.data.service.update.SeltadexSdkDownloadBinaryDataService;
import com.seltadex.sdk.data.service.update.SeltadexSdkGetUpdateManifestDataService;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.utils.SeltadexSdkAssetsUtil;
import com.seltadex.sdk.utils.SeltadexSdkFileUtil;
import com.seltadex.sdk.utils.SeltadexSdkMd5Util;
import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 数米 SDK 插件升级校验器<br>
 */
public final class SeltadexSdkWbPluginVerification {

    /**
     * 插件版本检查结果<br>
     * 版本检查结果的类型<br>
     */
    public enum CheckVersionResult {
        /**
         * 版本相同
         */
        CR_VER_IS_UPTODATE,

        /**
         * 版本过低，需要升级
         */
        CR_VER_OLDER_THAN_REMOTE,

        /**
         * 版本过高
         */
        CR_VER_NEWER_THAN_REMOTE
    }

    /**
     * 本地插件验证结果<br>
     * 校验结果的类型<br>
     */
    public enum CheckAssetsResult {
        /**
         * 本地版本文件MD5与升级文件中的MD5不匹配
         */
        CR_MD5_VERSION_MANIFEST_UNMATCHED,

        /**
         * 本地插件包MD5与版本文件MD5列表匹配
         */
        CR_MD5_MATCHED,

        /**
         * 本地插件包MD5与版本文件MD5列表不匹配
         */
        CR_MD5_NOT_MATCHED
    }

    /**
     * Check callbacks are invoked on the pool worker thread started by checkPluginsNeedUpdate, not
     * on the main thread.
     */
    public interface ISeltadexCheckUpdateListener {
        /**
         * 本地插件需要更新的通知<br>
         *
         * @param cv 版本校验结果
         * @param cr MD5校验结果
         * @param ub 最新一版升级文件
         * @param sender 进行校验的插件实例
         */
        void onCheckNeedUpdate(
                final CheckVersionResult cv,
                final CheckAssetsResult cr,
                final UpdateManifestBean ub,
                final Object sender);

        /**
         * 检查本地版本已经同步(不需要更新)<br>
         *
         * @param sender 进行校验的插件实例
         */
        void onCheckDone(final Object sender);

        /**
         * 检查失败<br>
         *
         * @param message 错误文字描述
         * @param err 错误数据
         * @param sender 进行校验的插件实例
         */
        void onCheckFailed(final String message, final Throwable err, final Object sender);
    }

    /**
     * onUpdateDone is reported only after the downloaded archive is unzipped and the plugin
     * version and WebView flag are stored in SeltadexSdkEnv.
     */
    public interface ISeltadexUpdateListener {
        /**
         * 升级操作结束<br>
         *
         * @param sender 执行升级的插件实例
         */
        void onUpdateDone(final Object sender);

        /**
         * 失败<br>
         * @param message 错误文字描述
         * @param err 错误数据
         * @param sender 执行升级的插件实例
         */
        void onUpdateFailed(final String message, final Throwable err, final Object sender);
    }

    /**
     * Fallback snapshot of the local version manifest; the defaults are a fresh bean and an empty
     * MD5, and an empty MD5 makes checkLocalAssets return CR_MD5_VERSION_MANIFEST_UNMATCHED.
     */
    static class AssetsVersionManifestData {
        private VersionManifestBean mVersionManifestBean = new VersionManifestBean();
        private String mVersionManifestMD5 = "";
    }

    /**
     * Replaced with the application context on every getInstance call, so the singleton does not
     * hold an Activity.
     */
    private Context mContext;
    private String mBaseDir;
    /**
     * Error from the last failed manifest fetch or check step, passed to onCheckFailed.
     */
    private AtomicReference<Throwable> mLastThrowable = new AtomicReference<Throwable>();
    /**
     * Local version manifest and its file MD5, read before the worker runs and read again after
     * assets are recopied.
     */
    private AtomicReference<AssetsVersionManifestData> mManifestData = new AtomicReference<AssetsVersionManifestData>();
    /**
     * Remote update manifest written by the fetch callback and read by the worker thread; it is
     * null until a fetch succeeds and is reset after each check.
     */
    private AtomicReference<UpdateManifestBean> mUpdateManifestBean = new AtomicReference<UpdateManifestBean>();
    /**
     * One-shot latch created for each check; either fetch callback counts it down to release the
     * waiting worker.
     */
    private CountDownLatch mCountDownLatch;
    private SeltadexSdkGetUpdateManifestDataService mGetUpdateManifestDataService;
    private SeltadexSdkDownloadBinaryDataService mDownloadingDataService;
    /**
     * A new pool is created for each check and gets exactly one task, which keeps Looper.prepare
     * to one call per thread.
     */
    private ThreadPoolExecutor mThreadPoolExecutor;

    private Handler mHandler;

    /**
     * 升级配置文件文件名称
     */
    private static final String UPDATE_MANIFEST_FILE_NAME = "update.android.manifest";

    /**
     * 插件版本描述文件
     */
    private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";

    /**
     * Log tag is the fully qualified class name.
     */
    private static final String LogTag = SeltadexSdkWbPluginVerification.class.getName();

    /**
     * Refetches the remote manifest without creating a latch, so the result only lands in
     * mUpdateManifestBean; cancel first drops any request still pending.
     */
    public void requestUpdateManifest() {
        try {
            this.mGetUpdateManifestDataService.cancel();
            this.mGetUpdateManifestDataService.get(null);
        } catch (final Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        }
    }

    /**
     * 在构造函数中初始化升级配置文件的访问<br>
     */
    @SuppressLint("DefaultLocale")
    private void initCheckUpdateDataService() {
        // The data service is created once per instance, and every check and refetch reuses its
        // callback.
        this.mGetUpdateManifestDataService = SeltadexSdkGetUpdateManifestDataService.create(mContext);
        this.mGetUpdateManifestDataService.setDataServiceCallback(new ISeltadexSdkDataServiceHandler() {
            @Override
            public void onGetError(final int errCode, final String errMsg, final Throwable err, final Object sender) {
                // On failure the remote manifest is cleared, so the worker sees null even though
                // the latch is released early.
                mLastThrowable.set(err);
                mUpdateManifestBean.set(null);
                if (null != mCountDownLatch) {
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onGetData(final Object dataObject, final Object sender) {
                UpdateManifestBean ub = (UpdateManifestBean) dataObject;
                // The manifest is touched before it is published, so readers on the worker thread
                // get it after this step.
                ub.touch();
                mUpdateManifestBean.set(ub);
                String log =
                        String.format("Manifest => BuildNo: %d, UpdateURL: %s",
                                mUpdateManifestBean.get().getBuildNo(),
                                mUpdateManifestBean.get().getUpdateURL());
                SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, log);
                // Releasing the latch here lets the worker proceed before its 30-second timeout.
                if (null != mCountDownLatch) {
                    mCountDownLatch.countDown();
                }
            }
        });
    }

    private static SeltadexSdkWbPluginVerification instance = null;

    /**
     * Lazily creates one shared instance; later calls pass a new context, but the existing
     * instance and its data service are kept.
     */
    public static SeltadexSdkWbPluginVerification getInstance(Context ctx) {
        if (instance == null) {
            instance = new SeltadexSdkWbPluginVerification(ctx);
        }
        instance.mContext = ctx.getApplicationContext();
        return instance;
    }

    private SeltadexSdkWbPluginVerification(Context ctx) {
        mContext = ctx.getApplicationContext();
        // The handler is bound to the main looper of the context given at first creation.
        mHandler = new Handler(ctx.getMainLooper());
        initCheckUpdateDataService();
    }

    /**
     * Loads the local manifest; on an IOException such as a missing manifest file, it stores an
     * empty snapshot so later steps treat the local version as build 0 with no MD5.
     */
    private void queryAssetVersionManifestData() {
        try {
            mManifestData.set(getAssetsVersionManifestData(this.mBaseDir));
        } catch (IOException e) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
            mManifestData.set(new AssetsVersionManifestData());
        }
    }

    /**
     * 检查插件是否需要更新<br>
     */
    public void checkPluginsNeedUpdate(final ISeltadexCheckUpdateListener checkUpdateHandler) {
        //申请资源，上一次检查的线程池不再接收任务
        if (mThreadPoolExecutor != null) {
            // shutdown stops the old pool from taking new tasks but lets a previous check still in
            // progress finish.
            mThreadPoolExecutor.shutdown();
        }
        mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        // Saved here and reused by checkLocalAssets and by executeUpdate when it rereads the
        // manifest.
        mBaseDir = SeltadexSdkEnv.getBaseDir();

        //启动资源
        this.mCountDownLatch = new CountDownLatch(1);
        this.mGetUpdateManifestDataService.cancel();
        this.mGetUpdateManifestDataService.get(null);

        // Runs on the caller's thread while the remote fetch is in flight.
        queryAssetVersionManifestData();

        this.mThreadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();

                    // Fails right away only when the wait timed out with no manifest. If the fetch
                    // failed before the timeout, await returns true with a null manifest,
                    // checkVersionDiff throws, and the outer catch reports the failure.
                    if (!mCountDownLatch.await(30, TimeUnit.SECONDS)
                            && null == mUpdateManifestBean.get()) {
                        checkUpdateHandler.onCheckFailed("升级文件获取失败，请重试",
                                mLastThrowable.get(), SeltadexSdkWbPluginVerification.this);
                    } else {
                        // An outdated local bundle triggers a recopy of the assets shipped in the
                        // app, followed by a new comparison, so a newer bundled copy can make a
                        // download unnecessary.
                        CheckVersionResult cv = checkVersionDiff();
                        if (cv == CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {
                            try {
                            	SeltadexSdkAssetsUtil.copyFund123AssetsBundleToSDCard(mContext, "fund123");
                                queryAssetVersionManifestData();
                                cv = checkVersionDiff();
                            } catch (Exception e) {
                            	SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
                                mLastThrowable.set(e);
                            }
                        }
                        // Passing false enforces the manifest-MD5 comparison before the file MD5s
                        // are checked.
                        CheckAssetsResult cr = checkLocalAssets(false);
                        // Done requires both an MD5 match and a local build that is not behind the
                        // remote one; for example, local build 15 against remote 15 with matching
                        // files completes, while local 12 against remote 15 asks for an update.
                        if (cr == CheckAssetsResult.CR_MD5_MATCHED && cv != CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {
                            VersionManifestBean versionInfo = mManifestData.get().mVersionManifestBean;
                            // A missing bundle version defaults to 1, and the separate-WebView
                            // flag is on only when the manifest value is exactly 1.
                            SeltadexSdkEnv.setWBPluginVersion(versionInfo.getPluginBundleVersion() == null ? 1 : versionInfo.getPluginBundleVersion());
                            SeltadexSdkEnv.setSeperateWebView(Integer.valueOf(1).equals(versionInfo.getSeparateWebView()));
                            checkUpdateHandler.onCheckDone(SeltadexSdkWbPluginVerification.this);
                        } else {
                            checkUpdateHandler.onCheckNeedUpdate(cv, cr, mUpdateManifestBean.get(), SeltadexSdkWbPluginVerification.this);
                        }
                    }
                    // Clearing the manifest means the next check cannot reuse a stale remote
                    // result.
                    mUpdateManifestBean.set(null);
                    Looper.myLooper().quit(); // 检查已结束：退出循环，线程随之结束
                    // The queue has already quit, so loop returns at once and the task ends.
                    Looper.loop();
                } catch (Throwable th) {
                    SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, th);
                    mLastThrowable.set(th);
                    mUpdateManifestBean.set(null);
                    checkUpdateHandler.onCheckFailed("升级文件获取失败，请重试",
                            mLastThrowable.get(), SeltadexSdkWbPluginVerification.this);
                }
            }
        });
    }

    public void executeUpdate(final String upgradeURL, final ISeltadexUpdateListener listener) {
        // A new download service is created on each call, so each update gets its own callback
        // bound to its listener.
        mDownloadingDataService = SeltadexSdkDownloadBinaryDataService.create(mContext);
        mDownloadingDataService.setDataServiceCallback(new ISeltadexSdkDataServiceHandler() {
            @Override
            public void onGetError(int errCode, String errMsg, Throwable err, Object sender) {
                SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "%s => %s", err.toString(), errMsg);
                listener.onUpdateFailed("交易模块升级失败，请重试", err, SeltadexSdkWbPluginVerification.this);
            }

            @Override
            public void onGetData(Object dataObject, Object sender) {
                try {
                    byte[] buf = (byte[]) dataObject;
                    ByteArrayInputStream bais = new ByteArrayInputStream(buf);

                    // The archive is unpacked into the current base directory from SeltadexSdkEnv,
                    // while the manifest is reread from mBaseDir saved by the last check.
                    final String fund123Path = SeltadexSdkEnv.getBaseDir();

                    SeltadexSdkAssetsUtil.clearSDCardAsset(); // 下载成功后才清空旧插件
                    SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "Download update bundle successed, unzip to:" + fund123Path);
                    // Any failure while unzipping or reading the manifest falls to the catch below
                    // and is reported as an update failure, after the old assets have already been
                    // cleared.
                    SeltadexSdkZipUtil.unzip(bais, fund123Path);
                    SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "unzip ok");

                    // The manifest inside the new bundle becomes the source for the plugin version
                    // and WebView flag, using the same defaults as the check path.
                    VersionManifestBean versionBean = getVersionManifestBean(mBaseDir);
                    SeltadexSdkEnv.setWBPluginVersion(versionBean.getPluginBundleVersion() == null ? 1 : versionBean.getPluginBundleVersion());
                    SeltadexSdkEnv.setSeperateWebView(Integer.valueOf(1).equals(versionBean.getSeparateWebView()));

                    listener.onUpdateDone(SeltadexSdkWbPluginVerification.this);
                } catch (Exception e) {
                    SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
                    listener.onUpdateFailed("交易模块升级失败，请重试", e, SeltadexSdkWbPluginVerification.this);
                }
            }
        });
        mDownloadingDataService.setDownloadUrl(upgradeURL);
        mDownloadingDataService.get(null);
    }

    /**
     * 在给定目录路径下添加'/'路径分隔符<br>
     *
     * @param basePath 给定目录路径
     * @return 末尾带有'/'的路径
     */
    private static String formatPath(final String basePath) {
        // The path is normalized first, and a slash is added only if it is missing, so
        // "/base/fund123" becomes "/base/fund123/" and a path already ending in "/" is unchanged.
        String path = SeltadexSdkFileUtil.formatPath(basePath);
        if (!path.endsWith("/")) {
            path += "/";
        }

        return path;
    }

    /**
     * Parses the version manifest as JSON and then hashes the same file; a missing file throws
     * FileNotFoundException to the caller. The debug log prints build 0 when Gson yields no
     * object.
     */
    private static AssetsVersionManifestData getAssetsVersionManifestData(final String fund123Path) throws IOException {
        String baseDir = formatPath(fund123Path);
        AssetsVersionManifestData verManifestData = new AssetsVersionManifestData();

        File f = new File(baseDir + VERSION_MANIFEST_FILE_NAME);
        try (FileReader reader = new FileReader(f)) {
            verManifestData.mVersionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
        }
        // This MD5 is of the manifest file itself and is compared later with the MD5 the server
        // lists for it.
        verManifestData.mVersionManifestMD5 = SeltadexSdkMd5Util.getFileMD5String(f);

        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag,
                "local: VersionManifest => buildNo:%d, md5:%s",
                verManifestData.mVersionManifestBean == null ?
                        0 : verManifestData.mVersionManifestBean.buildNo,
                verManifestData.mVersionManifestMD5);

        return verManifestData;
    }

    /**
     * Parses the version manifest only, without hashing it; I/O or parse errors propagate to
     * executeUpdate.
     */
    private static VersionManifestBean getVersionManifestBean(final String fund123Path) throws Exception {
        VersionManifestBean versionBean;
        String baseDir = formatPath(fund123Path);
        File f = new File(baseDir + VERSION_MANIFEST_FILE_NAME);
        try (FileReader reader = new FileReader(f)) {
            versionBean = new Gson().fromJson(reader, VersionManifestBean.class);
        }
        return versionBean;
    }

    /**
     * Compares the local build number with the remote one; a missing remote manifest is an error,
     * but a missing local manifest counts as build 0.
     */
    private CheckVersionResult checkVersionDiff() throws Exception {
        CheckVersionResult ret = CheckVersionResult.CR_VER_IS_UPTODATE;
        int versionInfoBuildNo = 0;
        UpdateManifestBean updateBean = mUpdateManifestBean.get();
        if (null == updateBean) {
            SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, "升级文件获取失败，请检查服务器升级文件是否正确");
            throw new Exception("升级文件获取失败，请检查服务器升级文件是否正确");
        }
        int updateBuildNo = updateBean.getBuildNo();

        // Any failure reading the local bean leaves the local build at 0, so any positive remote
        // build reads as older.
        try {
            VersionManifestBean versionManifestBean = mManifestData.get().mVersionManifestBean;
            versionInfoBuildNo = versionManifestBean.getBuildNo();
        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
        }

        // Integer.compare returns exactly -1, 0 or 1; for local 12 and remote 15 it gives -1,
        // which means older than remote.
        switch (Integer.compare(versionInfoBuildNo, updateBuildNo)) {
            case -1:
                ret = CheckVersionResult.CR_VER_OLDER_THAN_REMOTE;
                break;
            case 1:
                ret = CheckVersionResult.CR_VER_NEWER_THAN_REMOTE;
                break;
            default:
                ret = CheckVersionResult.CR_VER_IS_UPTODATE;
                break;
        }

        return ret;
    }

    /**
     * 进行本地MD5校验<br>
     * 0) 如果获取不到服务器升级清单， 返回CR_MD5_VERSION_MANIFEST_UNMATCHED<br>
     * 1) 获取本地版本清单MD5，如果与升级清单中的MD5不匹配，返回CR_MD5_VERSION_MANIFEST_UNMATCHED<br>
     * 2) 统计本地插件目录的MD5列表，与版本清单中的MD5列表比对<br>
     *
     * @param ignoreMd5Check true表示不进行版本MD5的校验
     * @return 校验结果的类型
     */
    private CheckAssetsResult checkLocalAssets(boolean ignoreMd5Check) {
        // Every path that does not reach the file comparison, including any exception, returns
        // this default.
        CheckAssetsResult checkResult = CheckAssetsResult.CR_MD5_VERSION_MANIFEST_UNMATCHED;

        try {
            UpdateManifestBean updateManifestBean = mUpdateManifestBean.get();
            AssetsVersionManifestData assetsVersionManifestData = mManifestData.get();
            String expectedMd5 = null;
            if (assetsVersionManifestData != null && !TextUtils.isEmpty(assetsVersionManifestData.mVersionManifestMD5)) {
                if (updateManifestBean != null) {
                    CheckVersionResult checkVersionResult = checkVersionDiff();
                    // When the local bundle is newer than the server's, its own manifest MD5 is
                    // taken as expected, so the manifest check passes trivially.
                    if (checkVersionResult == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE) {//version大于服务器版本
                        expectedMd5 = assetsVersionManifestData.mVersionManifestMD5;
                    } else {
                        // With no remote manifest, expectedMd5 stays null, and only ignoreMd5Check
                        // can get past the next test.
                        expectedMd5 = updateManifestBean.getVersionManifestMD5();
                    }
                }

                // The comparison ignores case, so upper- and lower-case hex digests of the same
                // manifest match.
                if (ignoreMd5Check || (!TextUtils.isEmpty(expectedMd5) && expectedMd5.equalsIgnoreCase(assetsVersionManifestData.mVersionManifestMD5))){
                    // The files under the update folder are left out of the local list so they are
                    // not counted as plugin files.
                    final List<FileMD5Bean> localMd5List = SeltadexSdkFileUtil.getDirectoryMD5ListWithoutUpdateFolder(mBaseDir);
                    final List<FileMD5Bean> versionManifestMd5List = assetsVersionManifestData.mVersionManifestBean.getFileMD5List();

                    // Containment is decided by FileMD5Bean's equals and hashCode; extra local
                    // files do not cause a mismatch, but any listed entry that is missing or
                    // differs does.
                    final Set<FileMD5Bean> localAssetsMd5DataSet = new HashSet<FileMD5Bean>(localMd5List);

                    // 比对本地插件包的md5是否跟版本管理文件中的md5一致
                    checkResult = localAssetsMd5DataSet.containsAll(versionManifestMd5List)
                            ? CheckAssetsResult.CR_MD5_MATCHED
                            : CheckAssetsResult.CR_MD5_NOT_MATCHED;
                }
            }
        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
        }

        return checkResult;
    }
}
