package com.kwad.components.offline.api.core.api;

import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * 文件下载
 */
public interface Downloader {

    /**
     * 同步下载
     *
     * @param downloadTo 下载到的目标文件
     * @param url        下载的地址
     * @param disableCdn 是否禁用cdn
     * @return 下载结果 true成功，false失败
     */
    @WorkerThread
    boolean downloadSync(File downloadTo, String url, boolean disableCdn);
}
