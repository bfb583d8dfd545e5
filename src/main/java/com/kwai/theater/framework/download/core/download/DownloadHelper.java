package com.kwai.theater.framework.download.core.download;

import android.content.Context;

import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SDKStoryUtils;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The plug-in's downloads: the download manager's start (initDownload) and a file fetched on the
 * calling thread (downloadFileSync, used by the native library loader); the ad's app downloads
 * (startDownloadApp, pauseDownloadApp), whose events go to {@link DownloadStatusManager} under the
 * download's id, into the download directory as {@code <md5 of the url>.apk} (getDownloadFilePath).
 */
public final class DownloadHelper {
    private DownloadHelper() {
    }

    public static void initDownload(Context context) {
        DownloadManager.getInstance().init(context);
    }

    /**
     * Fetches url into file. With resume, a partial file left by an earlier try is continued where
     * it stopped (when the server answers the range); else it is fetched anew.
     */
    public static void downloadFileSync(String url, File file, boolean resume) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        long from = resume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        try (Response response = Networking.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed: HTTP " + response.code() + " " + url);
            }
            boolean append = from > 0 && response.code() == 206;
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("download failed: no body " + url);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /** Starts (or resumes) the app download; the APK installs when it is done. */
    public static void startDownloadApp(final DownloadParams params) {
        if (params == null || params.mFileUrl == null || params.mFileUrl.isEmpty()) {
            return;
        }
        final String downloadId = params.mDownloadid != null && !params.mDownloadid.isEmpty()
                ? params.mDownloadid : Md5Util.md5(params.mFileUrl);
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(params.mFileUrl)
                .setDestinationDir(downloadDir().getPath())
                .setDestinationFileName(Md5Util.md5(params.mFileUrl) + ".apk")
                .setNotificationVisibility(params.needNotification ? 1 : 0)
                .setInstallAfterDownload(true);
        DownloadClient.startDownload(ServiceProvider.getContext(), downloadId, request);
    }

    public static void pauseDownloadApp(String downloadId) {
        DownloadClient.pauseDownload(downloadId);
    }

    /** Where the ad's app download is written. */
    public static String getDownloadFilePath(AdInfo adInfo) {
        return getDownloadFilePath(adInfo.adConversionInfo.appDownloadUrl);
    }

    public static String getDownloadFilePath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new File(downloadDir(), Md5Util.md5(url) + ".apk").getPath();
    }

    private static File downloadDir() {
        return SDKStoryUtils.getDownLoadDirectory(ServiceProvider.getContext());
    }
}
