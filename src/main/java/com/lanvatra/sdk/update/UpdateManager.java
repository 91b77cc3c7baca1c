/*
 * Checks a locally installed resource bundle against a remote update manifest and, when needed,
 * downloads and unpacks a new bundle into a base directory. A caller first sets the base
 * directory, then runs a check that loads the local version manifest and fetches the remote one
 * into instance fields. doUpdate reads the download URL and the expected MD5 from that stored
 * remote manifest, so it must follow a check. A check compares build numbers first and then,
 * unless the remote build is higher, compares the manifest's own MD5 and each listed file's MD5
 * with what is on disk. The outcome and a readable status are kept in last-error fields on the
 * single shared instance.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.data.bean.UpdateManifestBean;
import com.lanvatra.sdk.data.bean.VersionManifestBean;
import com.lanvatra.sdk.exception.SeltadexErrorCode;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.utils.AssetsUtils;
import com.lanvatra.sdk.utils.FileUtil;
import com.lanvatra.sdk.utils.MD5Util;
import com.lanvatra.sdk.utils.ZipUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateManager {
    /**
     * Outcome of comparing the local build number with the remote one. OLDER means the local build
     * number is below the remote one.
     */
    public enum CheckVersionResult {
        CR_VER_IS_UPTODATE,
        CR_VER_OLDER_THAN_REMOTE,
        CR_VER_NEWER_THAN_REMOTE
    }

    /**
     * VERSION_MANIFEST_UNMATCHED means the local manifest file's MD5 differs from the one the
     * remote manifest records, so the per-file check was skipped.
     */
    public enum CheckMD5Result {
        CR_MD5_VERSION_MANIFEST_UNMATCHED,
        CR_MD5_MATCHED,
        CR_MD5_NOT_MATCHED
    }
    
    private static String LogTag = UpdateManager.class.getName();
    
    private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";
    private static final String UPDATE_MANIFEST_FILE_NAME = "update.android.manifest";
    
    
    /**
     * Pairs the parsed local manifest with the MD5 of the manifest file's bytes. The private
     * constructor lets only this class create one, either from disk or as a default when loading
     * fails.
     */
    public static class VersionManifestData {
    	public VersionManifestBean VersionManifestBean = new VersionManifestBean();
    	public String VersionManifestMD5 = "";
    	private VersionManifestData() {
    		
    	}
    }
    
    /**
     * Filled by the check methods and read by checkVersionDiff, checkLocalFiles and doUpdate. None
     * of these readers tests for null, so a check has to run before them.
     */
    private VersionManifestData _versionManifestData;
    private UpdateManifestBean _updateManifestBean;
    private String _last_error;
    private int _last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;
    private String _baseDir;
    
    public String getBaseDir() {
		return _baseDir;
	}

	/**
	 * Makes sure the stored path ends in "/", because later paths are built by plain
	 * concatenation. If formatPath returns "/data/res", the stored value is "/data/res/", and the
	 * manifest path becomes "/data/res/version.android.manifest".
	 */
	public void setBaseDirPath(String baseDir) {
		baseDir = FileUtil.formatPath(baseDir);
        if (!baseDir.endsWith("/")) {
        	baseDir += "/";
        }
		_baseDir = baseDir;
	}

	public VersionManifestData getVersionManifestData() {
		return _versionManifestData;
	}

	public UpdateManifestBean getUpdateManifestBean() {
		return _updateManifestBean;
	}
	
	public String getLastError() {
		return _last_error;
	}
	
	public int getLastErrorCode() {
		return _last_error_code;
	}

	private UpdateManager() {
    }
	
	private static UpdateManager instance;
	
	/**
	 * Creates the instance lazily on first call. Every caller then shares the same manifests and
	 * error fields.
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Applies the same trailing-slash rule as setBaseDirPath, for the static helpers that receive
	 * a directory as an argument.
	 */
	private static String formatPath(String path) {
        path = FileUtil.formatPath(path);
        if (!path.endsWith("/")) {
        	path += "/";
        }
        return path;
    }
    /**
     * Parses the manifest JSON with Gson, then hashes the same file. The hash is of the raw bytes,
     * which is the value compared with the remote manifest's VersionManifestMD5. A missing file
     * raises FileNotFoundException, an IOException, which callers catch and replace with a default
     * instance.
     */
    private static VersionManifestData getVersionManifestData(String baseDir) throws IOException {
        baseDir = formatPath(baseDir);
        VersionManifestData versionManifestData = new VersionManifestData();
        File versionInfoManifestFile = new File(baseDir + UpdateManager.VERSION_MANIFEST_FILE_NAME);
        
        try (FileReader reader = new FileReader(versionInfoManifestFile)) {
            versionManifestData.VersionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
        }
        versionManifestData.VersionManifestMD5 = MD5Util.getFileMD5String(versionInfoManifestFile);
        return versionManifestData;
    }
    
    /**
     * Any status other than 200 throws, using the HTTP status as the error code and the response
     * message as the cause. Only a 200 body is parsed as the manifest JSON.
     */
    private static UpdateManifestBean getRemoteUpdateManifest() throws SeltadexSdkException {
    	String url = Fund123SdkEnv.getUpdateURL();
    	CommonRequestUtil requestUtil = new CommonRequestUtil();

        String fileContent  = requestUtil.HttpGetRequest(url);
        if (requestUtil.code != HttpURLConnection.HTTP_OK) {
        	Log.w(LogTag, requestUtil.message);
        	String errMsg = String.format("无法连接至服务器！%d => %s", requestUtil.code, requestUtil.message);
        	throw new SeltadexSdkException(requestUtil.code, errMsg, new Exception(requestUtil.message));
        }
    	UpdateManifestBean updateManifestBean = new Gson().fromJson(fileContent, UpdateManifestBean.class);
    	
        Log.d(LogTag, String.format("Manifest => BuildNo: %d, UpdateURL: %s", updateManifestBean.BuildNo, updateManifestBean.UpdateURL));
    	return updateManifestBean;
    }
    
    /**
     * Compares the two stored manifests. In the standard implementation, Integer.compare yields
     * -1, 0 or 1. For a local build of 5 and a remote build of 7 it returns -1, which gives OLDER.
     */
    private CheckVersionResult checkVersionDiff() {
        CheckVersionResult ret = CheckVersionResult.CR_VER_IS_UPTODATE;
        
        int updateBuildNo = _updateManifestBean.BuildNo;
        int versionInfoBuildNo = _versionManifestData.VersionManifestBean.BuildNo;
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
     * Same comparison for any pair of manifests. doCheckUpdate(Context) uses it to compare the
     * bundled assets with the remote manifest.
     */
    private CheckVersionResult checkVersionDiff(VersionManifestBean versionManifestBeanSrc, UpdateManifestBean updateManifestBeanDst) {
        
    	CheckVersionResult ret = CheckVersionResult.CR_VER_IS_UPTODATE;
        
        int updateBuildNo = updateManifestBeanDst.BuildNo;
        int versionInfoBuildNo = versionManifestBeanSrc.BuildNo;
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
     * Returns MATCHED when every expected entry is present among the source entries. Membership
     * uses FileMD5Bean's equals and hashCode. Extra local files do not cause a mismatch, and an
     * empty expected list always matches.
     */
    private static CheckMD5Result checkFileListMD5Data(Collection<FileMD5Bean> sourceData, Collection<FileMD5Bean> expectedData) {
        Set<FileMD5Bean> sourceDataSet = new HashSet<>(sourceData);
        return (sourceDataSet.containsAll(expectedData)) ? CheckMD5Result.CR_MD5_MATCHED : CheckMD5Result.CR_MD5_NOT_MATCHED; 
    }
    
    /**
     * The manifest MD5 comparison ignores case. It is bypassed when the caller passes true, which
     * the callers do only when the local build is higher than the remote one. Only then are the
     * disk files, read without the update folder, checked against the manifest's file list.
     */
    private CheckMD5Result checkLocalFiles(boolean notCheckVersionMd5) {

        CheckMD5Result checkResult = CheckMD5Result.CR_MD5_VERSION_MANIFEST_UNMATCHED;
        
        String expectedMd5 = _updateManifestBean.VersionManifestMD5;
        if (_versionManifestData.VersionManifestMD5.equalsIgnoreCase(expectedMd5) || notCheckVersionMd5) {
        
            List<FileMD5Bean> localMd5List = FileUtil.getDirectoryMD5ListWithoutUpdateFolder(_baseDir); // 本地文件列表
            List<FileMD5Bean> versionMd5List = _versionManifestData.VersionManifestBean.FileMD5List;    // 本地版本列表
            checkResult = checkFileListMD5Data(localMd5List, versionMd5List);
        }
        
        return checkResult;
    }
    
    @Deprecated
    public int doCheckUpdate() throws Exception {
    	int ret = -1;
    	try {
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (IOException e) {
        	_versionManifestData = new VersionManifestData();
        	_last_error = e.toString();
        }
        
        _updateManifestBean = getRemoteUpdateManifest();
        CheckVersionResult cr = checkVersionDiff();
        switch (cr) {
        case CR_VER_OLDER_THAN_REMOTE:
            _last_error = "存在新版本，请更新..";
            _last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;
            return ret;
        default:
            {
            	// When the local build is higher than the remote one, the remote manifest's MD5
            	// describes a different manifest, so only the per-file check is run.
            	CheckMD5Result md5Result = checkLocalFiles(cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);
                switch (md5Result) {
                case CR_MD5_MATCHED:
                    _last_error = "已经是最新版本！";
                    ret = 0;
                    break;
                case CR_MD5_NOT_MATCHED:
                    _last_error = "本地文件与服务器不一致，可能已被损坏，请修复..";
                    _last_error_code = SeltadexErrorCode.ERRCODE_MD5_NOT_MATCHED;
                    break;
                case CR_MD5_VERSION_MANIFEST_UNMATCHED:
                    _last_error = "本地文件清单与服务器不一致，可能已被损坏，请修复..";
                    _last_error_code = SeltadexErrorCode.ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED;
                    break;
                }
            	break;
            }
        }
        return ret;
    }
    
    @Deprecated
    public void doUpdate() throws Exception {
    	// 获取最新版本更新路径
    	String updatePath = getUpdatePath();
    	// 判断更新目录是否存在，若不存在则递归创建
    	FileUtil.makeDirectories(updatePath);
    	
    	// 拼出存放文件保存路径
    	String updateFilePath = String.format("%s_%s.zip", updatePath, _updateManifestBean.MD5);
    	
		URL url = new URL(_updateManifestBean.UpdateURL); 
		URLConnection con = url.openConnection();
		try (InputStream is = con.getInputStream(); OutputStream os = new FileOutputStream(updateFilePath)) {
			// Streams the response to the file in 8 KB chunks. A read result of -1 marks the end
			// of the stream.
			byte[] bs = new byte[1024 * 8]; 
			int len; 
			while ((len = is.read(bs)) != -1) { 
				os.write(bs, 0, len); 
			} 
		}
    
		File targetFile = new File(updateFilePath);
        String updateFileMd5 = MD5Util.getFileMD5String(targetFile);
        if (!_updateManifestBean.MD5.equalsIgnoreCase(updateFileMd5)) {
        	throw new SeltadexSdkException(SeltadexErrorCode.ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
        }
        
		try {
            ZipUtil.unzip(targetFile, _baseDir);
        } catch(Exception e) {
            throw new Exception("解压缩文件错误，错误信息:" + e.getMessage());
        } finally {
        	if (targetFile.isFile()) {
        		targetFile.delete();
        	}
        }
    }
    
    /**
     * Same download, verify and unzip steps as the older overload. Every failure is wrapped in a
     * SeltadexSdkException with a general message, including the MD5 mismatch exception itself. A
     * ConnectException gets a message that points to the network.
     */
    public void doUpdate(Context context) throws SeltadexSdkException {
    	
    	try {
	    	// 获取最新版本更新路径
	    	String updatePath = getUpdatePath();
	    	// 判断更新目录是否存在，若不存在则递归创建
	    	FileUtil.makeDirectories(updatePath);
	    	
	    	// 拼出存放文件保存路径
	    	String updateFilePath = String.format("%s_%s.zip", updatePath, _updateManifestBean.MD5);
	
	    	File targetFile = new File(updateFilePath);
			URL url = new URL(_updateManifestBean.UpdateURL); 
    	    URLConnection con = url.openConnection();
    	    try (InputStream is = con.getInputStream(); OutputStream os = new FileOutputStream(updateFilePath)) {
    	        byte[] bs = new byte[1024 * 8]; 
    	        int len; 
    	        while ((len = is.read(bs)) != -1) { 
    	            os.write(bs, 0, len); 
    	        } 
    	    }
			
	        String updateFileMd5 = MD5Util.getFileMD5String(targetFile);
	        if (!_updateManifestBean.MD5.equalsIgnoreCase(updateFileMd5)) {
	        	throw new SeltadexSdkException(SeltadexErrorCode.ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
	        }
	        
	        ZipUtil.unzip(targetFile, _baseDir);
	        
        	// This is reached only after a successful unzip, so the archive is removed only on
        	// success.
        	if (targetFile.isFile()) {
        		targetFile.delete();
        	}	
    	} catch (ConnectException e) {
    		throw new SeltadexSdkException("更新文件失败：无法连接到服务器，请检查网络连接", e);
    	} catch(Exception  e) {
    		throw new SeltadexSdkException("更新文件失败，请重试", e);    		
    	}
    }
    
    /**
     * Works offline: it copies the bundled assets only when their build number is higher than the
     * local one. It always returns 0, and failures are only recorded and logged.
     */
    public int doCheckUpdateWithoutCheckMd5(Context context) {
    	try {
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (Exception e) {
        	_versionManifestData = new VersionManifestData();
        	_last_error = e.getMessage();
        	Log.e(LogTag, e.getMessage());
        }
        
    	try {
			// 检查是否存在assets目录的fund123文件夹，若存在且版本比本地新，则进行拷贝更新
			VersionManifestBean asset_manifestBean = AssetsUtils.getAssetVersionManifest(context, "fund123");
			if (asset_manifestBean.BuildNo > _versionManifestData.VersionManifestBean.BuildNo) {
				AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
			}
		} catch (Exception e) {
			_last_error = e.toString();
			Log.e(LogTag, _last_error);
		}
        
		return 0;
    }
    
    /**
     * Returns -1 when an update is still needed and 0 otherwise. A remote fetch failure
     * propagates. Exceptions during the asset step are logged and leave needUpdate at its earlier
     * value.
     */
    public int doCheckUpdate(Context context) throws SeltadexSdkException {
    	try {
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (Exception e) {
        	_versionManifestData = new VersionManifestData();
        	_last_error = e.getMessage();
        	Log.e(LogTag, e.getMessage());
        }
        
        _updateManifestBean = getRemoteUpdateManifest();
        boolean needUpdate = checkLocalFileNeedUpdate();
        if (needUpdate) {
        	// 检查是否存在assets目录的fund123文件夹，若存在且版本不比远程服务器旧，则进行拷贝更新
        	try {
	        	VersionManifestBean asset_manifestBean = AssetsUtils.getAssetVersionManifest(context, "fund123");
	        	// Assets whose build is equal to or higher than the remote build are copied. The
	        	// manifest is then reloaded and checked again, so a successful copy can make the
	        	// download unnecessary.
	        	CheckVersionResult assetsCheckResult = checkVersionDiff(asset_manifestBean, _updateManifestBean);
	        	if (assetsCheckResult != CheckVersionResult.CR_VER_OLDER_THAN_REMOTE) {
	        		// 复制Assets下的资源文件到SDCard
	        		AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
	        		
	        		// 重新获取本地文件列表+md5
	        		_versionManifestData = getVersionManifestData(_baseDir);
	        		
	        		// 重新检查文件是否需要更新
	        		needUpdate = checkLocalFileNeedUpdate();
	        	}
        	} catch (Exception e) {
        		_last_error = e.toString();
        		Log.e(LogTag, _last_error);
        	}
        }
        
        return needUpdate ? -1 : 0;
    }
    
    /**
     * Returns false only when the local build is not older than the remote one and the file MD5s
     * match. Every branch sets _last_error before it is logged.
     */
    private boolean checkLocalFileNeedUpdate() {
    	boolean ret = true;
    	
    	CheckVersionResult cr = checkVersionDiff();
        switch (cr) {
        case CR_VER_OLDER_THAN_REMOTE:
        	_last_error = "存在新版本，请更新..";
            _last_error_code = SeltadexErrorCode.ERRCODE_NO_ERROR;
            break;
        default:
            {
            	CheckMD5Result md5Result = checkLocalFiles(cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);
                switch (md5Result) {
                case CR_MD5_MATCHED:
                	_last_error = "已经是最新版本！";
                	ret = false;
                    break;
                case CR_MD5_NOT_MATCHED:
                	_last_error = "本地文件与服务器不一致，可能被恶意篡改，请更新..";
                    _last_error_code = SeltadexErrorCode.ERRCODE_MD5_NOT_MATCHED;
                    break;
                case CR_MD5_VERSION_MANIFEST_UNMATCHED:
                	_last_error = "本地文件清单与服务器不一致，可能被恶意篡改，请更新..";
                    _last_error_code = SeltadexErrorCode.ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED;
                    break;
                }
            	break;
            }
        }
        Log.i(LogTag, _last_error);
    	return ret;
    }

    /**
     * Downloads are staged in a hidden folder inside the base directory.
     */
    private String getUpdatePath() {
    	return _baseDir + ".update/";
    }
}
