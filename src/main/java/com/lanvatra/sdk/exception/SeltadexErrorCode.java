package com.lanvatra.sdk.exception;

/**
 * Integer codes for SeltadexSdkException: zero means no error and the negative values name update
 * failures, which callers compare against getErrcode().
 */
public class SeltadexErrorCode {
    
    /**
     * 没有错误
     */
    public static final int ERRCODE_NO_ERROR = 0;
    
    /**
     * MD5和版本清单不匹配
     */
    public static final int ERRCODE_MD5_VERSION_MANIFEST_UNMATCHED = -1;
    
    /**
     * MD5不匹配
     */
    public static final int ERRCODE_MD5_NOT_MATCHED = -2;
    
    /**
     * 下载更新文件失败
     */
    public static final int ERRCODE_DOWNLOAD_UPDATE_FILE_FAILED = -3;
}
