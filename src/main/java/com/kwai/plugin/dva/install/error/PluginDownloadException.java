/*
 * An install exception for the download stage, with its own codes in the 10000 band of ErrorCode
 * for asset copy, download failure or cancel, and MD5 checks. Each constructor passes its
 * arguments straight to PluginInstallException.
 */
package com.kwai.plugin.dva.install.error;

public class PluginDownloadException extends PluginInstallException {

    /**
     * 从 assets 拷贝失败
     */
    public static final int ERROR_CODE_COPY_FROM_ASSET_FAIL = 11000;

    /**
     * 下载失败
     */
    public static final int ERROR_CODE_DOWNLOAD_FAIL = 12000;

    /**
     * 下载取消
     */
    public static final int ERROR_CODE_DOWNLOAD_CANCELED= 12100;

    /**
     * MD5校验异常
     */
    public static final int ERROR_CODE_MD5_FAIL = 13000;

    public PluginDownloadException(int code) {
        super(code);
    }

    public PluginDownloadException(int code, String message) {
        super(code, message);
    }

    public PluginDownloadException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

}
