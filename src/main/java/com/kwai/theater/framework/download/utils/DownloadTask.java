package com.kwai.theater.framework.download.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SDKStoryUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One file download: the file of a {@link DownloadRequest}'s URL fetched over HTTP into the
 * request's folder, first into "<target>.temp", which a later start continues with a range
 * request, then renamed to the target. Its listeners hear each step on the main thread. The
 * task's id comes from its URL and target path as the file downloader makes it, so the same
 * request gives the same id, here and in the file downloader's batch downloads ({@link #unwrap}).
 */
public class DownloadTask {
    /** Statuses (getStatus), as the download manager reads them. */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_PROGRESS = 3;
    public static final int STATUS_BLOCK_COMPLETE = 4;
    public static final int STATUS_STARTED = 6;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_COMPLETED = -3;
    public static final int STATUS_WARN = -4;

    private static final String TEMP_SUFFIX = ".temp";
    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** Target paths being written now, so a second task for the same file only warns. */
    private static final List<String> RUNNING_PATHS = new CopyOnWriteArrayList<>();

    private DownloadRequest mRequest;
    private final int mId;
    private final String mUrl;
    private final String mTargetFilePath;
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();

    private volatile int mStatus = STATUS_INVALID;
    private volatile long mStatusUpdateTime = System.currentTimeMillis();
    private volatile long mSoFarBytes;
    private volatile long mTotalBytes;
    private volatile boolean mStopRequested;
    private volatile boolean mCanceled;
    private volatile boolean mUserPause;

    public DownloadTask(@NonNull DownloadRequest request) {
        mRequest = request;
        mUrl = request.getDownloadUrl();
        mTargetFilePath = request.getDownloadPath();
        mId = FileDownloadUtils.generateId(mUrl, mTargetFilePath);
        File target = new File(mTargetFilePath);
        if (target.exists()) {
            mSoFarBytes = target.length();
            mTotalBytes = mSoFarBytes;
        }
    }

    private static String fileNameOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    /** This download as a task of the file downloader, for its batch downloads; the same id. */
    public BaseDownloadTask unwrap() {
        return FileDownloader.getImpl().create(mUrl).setPath(mTargetFilePath);
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mTargetFilePath;
    }

    public String getTargetFilePath() {
        return mTargetFilePath;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getStatusUpdateTime() {
        return mStatusUpdateTime;
    }

    public long getSmallFileSoFarBytes() {
        return mSoFarBytes;
    }

    public long getSmallFileTotalBytes() {
        return mTotalBytes;
    }

    /** The share of the file fetched, 0 to 100. */
    public int downLoadProgress() {
        return mTotalBytes <= 0 ? 0 : (int) (mSoFarBytes * 100 / mTotalBytes);
    }

    public boolean isInvalid() {
        return mStatus == STATUS_INVALID;
    }

    public boolean isPaused() {
        return mStatus == STATUS_PAUSED;
    }

    public boolean isUserPause() {
        return mUserPause;
    }

    public boolean isRunning() {
        return mStatus == STATUS_PENDING || mStatus == STATUS_STARTED || mStatus == STATUS_CONNECTED
                || mStatus == STATUS_PROGRESS || mStatus == STATUS_BLOCK_COMPLETE;
    }

    /** No request asks for Wi-Fi only, so no download fails for the want of it. */
    public boolean isErrorBecauseWifiRequired() {
        return false;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(@Nullable DownloadListener listener) {
        mListeners.remove(listener);
    }

    public void clearListener() {
        mListeners.clear();
    }

    /** Queues the download; the listeners hear pending at once. */
    public void submit() {
        if (isRunning()) {
            return;
        }
        mStopRequested = false;
        mCanceled = false;
        mUserPause = false;
        setStatus(STATUS_PENDING);
        final int soFar = (int) mSoFarBytes;
        final int total = (int) mTotalBytes;
        post(listener -> listener.pending(this, soFar, total));
        EXECUTOR.execute(this::run);
    }

    /**
     * Starts the task again where it stopped (a paused, failed or cancelled task), with the new
     * request's settings when one is given; a running or completed task goes on as it is.
     */
    public void resume(@Nullable DownloadRequest request) {
        if (request != null) {
            mRequest = request;
        }
        if (isRunning() || mStatus == STATUS_COMPLETED) {
            return;
        }
        final int soFar = (int) mSoFarBytes;
        final int total = (int) mTotalBytes;
        submit();
        post(listener -> listener.resumed(this, soFar, total));
    }

    /** Pauses at the user's wish (when the request lets it): the fetched part stays for a resume. */
    public void userPause() {
        if (!isRunning() || !mRequest.isDownloadEnablePause()) {
            return;
        }
        mUserPause = true;
        mStopRequested = true;
    }

    /** Stops the download and deletes what it fetched; the listeners hear canceled. */
    public void cancel() {
        mCanceled = true;
        mStopRequested = true;
        if (!isRunning()) {
            finishCancel();
        }
    }

    public void installApk() {
        PackageUtil.installApp(mTargetFilePath);
    }

    private void finishCancel() {
        new File(mTargetFilePath + TEMP_SUFFIX).delete();
        mSoFarBytes = 0;
        mTotalBytes = 0;
        setStatus(STATUS_INVALID);
        post(listener -> listener.canceled(this));
    }

    private void run() {
        if (mStopRequested) {
            stopped();
            return;
        }
        if (RUNNING_PATHS.contains(mTargetFilePath)) {
            setStatus(STATUS_WARN);
            post(listener -> listener.warn(this));
            return;
        }
        RUNNING_PATHS.add(mTargetFilePath);
        HttpURLConnection connection = null;
        try {
            setStatus(STATUS_STARTED);
            post(listener -> listener.started(this));
            File target = new File(mTargetFilePath);
            File temp = new File(mTargetFilePath + TEMP_SUFFIX);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            long from = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("download failed: HTTP " + code + " " + mUrl);
            }
            boolean isContinue = from > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!isContinue) {
                from = 0;
            }
            long length = connection.getContentLengthLong();
            mSoFarBytes = from;
            mTotalBytes = length < 0 ? -1 : from + length;
            if (dir != null && length > 0 && dir.getUsableSpace() < length) {
                setStatus(STATUS_ERROR);
                post(listener -> listener.lowStorage(this));
                return;
            }
            setStatus(STATUS_CONNECTED);
            final String etag = connection.getHeaderField("ETag");
            final boolean resumed = isContinue;
            final int connectedSoFar = (int) mSoFarBytes;
            final int connectedTotal = (int) mTotalBytes;
            post(listener -> listener.connected(this, etag, resumed, connectedSoFar, connectedTotal));
            setStatus(STATUS_PROGRESS);
            long lastProgress = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, isContinue)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mStopRequested) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    mSoFarBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
                        lastProgress = now;
                        final int soFar = (int) mSoFarBytes;
                        final int total = (int) mTotalBytes;
                        post(listener -> listener.progress(this, soFar, total));
                    }
                }
            }
            if (mStopRequested) {
                stopped();
                return;
            }
            mTotalBytes = mSoFarBytes;
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            setStatus(STATUS_BLOCK_COMPLETE);
            for (DownloadListener listener : mListeners) {
                listener.blockComplete(this);
            }
            setStatus(STATUS_COMPLETED);
            post(listener -> listener.completed(this));
            if (mRequest.isInstallAfterDownload()) {
                installApk();
            }
        } catch (Throwable e) {
            if (mStopRequested) {
                stopped();
                return;
            }
            setStatus(STATUS_ERROR);
            post(listener -> listener.error(this, e));
        } finally {
            RUNNING_PATHS.remove(mTargetFilePath);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The download was stopped from outside: a cancel or a pause. */
    private void stopped() {
        if (mCanceled) {
            finishCancel();
            return;
        }
        setStatus(STATUS_PAUSED);
        final int soFar = (int) mSoFarBytes;
        final int total = (int) mTotalBytes;
        post(listener -> listener.paused(this, soFar, total));
    }

    private void setStatus(int status) {
        mStatus = status;
        mStatusUpdateTime = System.currentTimeMillis();
    }

    private interface Callback {
        void call(DownloadListener listener);
    }

    private void post(final Callback callback) {
        MAIN_HANDLER.post(() -> {
            for (DownloadListener listener : mListeners) {
                callback.call(listener);
            }
        });
    }

    /** What to fetch and where to keep it. */
    public static class DownloadRequest {
        private final String mDownloadUrl;
        private String mDestinationDir;
        private String mDestinationFileName;
        private int mNotificationVisibility;
        private boolean mDownloadEnablePause = true;
        private boolean mInstallAfterDownload;

        public DownloadRequest(String downloadUrl) {
            mDownloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return mDownloadUrl;
        }

        public String getDestinationDir() {
            return mDestinationDir;
        }

        public DownloadRequest setDestinationDir(String destinationDir) {
            mDestinationDir = destinationDir;
            return this;
        }

        public String getDestinationFileName() {
            return mDestinationFileName;
        }

        public DownloadRequest setDestinationFileName(String destinationFileName) {
            mDestinationFileName = destinationFileName;
            return this;
        }

        /**
         * The file that the download is written to: the destination directory (else the app's
         * download directory) and file name (else the URL's last path segment).
         */
        public String getDownloadPath() {
            String dir = mDestinationDir;
            if (TextUtils.isEmpty(dir)) {
                dir = SDKStoryUtils.getDownLoadDirectory(ServiceProvider.getContext()).getPath();
            }
            String name = mDestinationFileName;
            if (TextUtils.isEmpty(name)) {
                name = fileNameOf(mDownloadUrl);
            }
            return new File(dir, name).getPath();
        }

        public DownloadRequest setNotificationVisibility(int notificationVisibility) {
            mNotificationVisibility = notificationVisibility;
            return this;
        }

        public boolean isDownloadEnablePause() {
            return mDownloadEnablePause;
        }

        public DownloadRequest setDownloadEnablePause(boolean downloadEnablePause) {
            mDownloadEnablePause = downloadEnablePause;
            return this;
        }

        public boolean isInstallAfterDownload() {
            return mInstallAfterDownload;
        }

        public DownloadRequest setInstallAfterDownload(boolean installAfterDownload) {
            mInstallAfterDownload = installAfterDownload;
            return this;
        }
    }
}
