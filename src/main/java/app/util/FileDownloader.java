/*
 * Downloads a URL into a cache directory and hands the file to callers, either synchronously or on
 * ThreadPool with callbacks. downloadFile reuses a file already on disk; otherwise it streams the
 * HTTP GET body to the target path, optionally checks its MD5 and retries on failure, returning a
 * Pair of the file and a string, or a null file with an error label. fetchFileAsync keeps one
 * callback list per URL in pendingCallbacks, so concurrent requests for the same URL share a
 * single download. Each list is created and removed under the class lock, and every waiting
 * callback is told the outcome once.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;

import app.thread.ThreadPool;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloader {
    /**
     * Keyed by URL; a key is present exactly while a fetchFileAsync download for it is in flight.
     * Every put, add and remove happens inside synchronized(FileDownloader.class).
     */
    public static Map<String, CopyOnWriteArrayList<APICallback<Pair<File, String>>>> pendingCallbacks = new ConcurrentHashMap<>();

    public static Map getPendingCallbacks() {
        return pendingCallbacks;
    }

    /**
     * Returns null for an empty URL or cache path. On success, first is the file and second is the
     * absolute path when the file already existed, but the URL after a fresh download; on failure,
     * first is null and second is "MD5-ERROR" or "RETRY-OVER".
     */
    public static Pair<File, String> downloadFile(String urlStr, String cacheDirPath, String fileName, String expectedMD5, int retryCount) {
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(cacheDirPath)) {
            return null;
        }
        // Without a file name, the MD5 of the URL becomes the name, so the same URL always maps to
        // the same file within a cache directory.
        String actualFileName = TextUtils.isEmpty(fileName) ? EncodeUtils.md5(urlStr.getBytes()) : fileName;
        File targetFile = new File(cacheDirPath + File.separator + actualFileName);
        // An existing file is returned as is, without checking expectedMD5.
        if (targetFile.exists()) {
            return new Pair<>(targetFile, targetFile.getAbsolutePath());
        }
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        OutputStream outputStream = null;
        // Starts at -1 so retryCount counts extra attempts: retryCount 2 runs i = -1, 0 and 1,
        // three tries in all, while 0 gives one try.
        for (int i = -1; i < retryCount; i++) {
            try {
                File cacheDir = new File(cacheDirPath);
                if (!cacheDir.exists()) {
                    FileUtils2.makeDirs(cacheDir);
                }
                URL imageUrl = new URL(urlStr);
                conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setRequestMethod("GET");
                // Connect timeout of 5 s and read timeout of 10 s, applied to each attempt.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                targetFile = new File(cacheDirPath + File.separator + actualFileName);
                imageUrl.openConnection();
                bis = new BufferedInputStream(conn.getInputStream());
                outputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = bis.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                // The MD5 check runs only when an expected value is given, and the comparison is
                // case-sensitive against the lowercase hex from md5File.
                if (!TextUtils.isEmpty(expectedMD5)) {
                    if (expectedMD5.equals(EncodeUtils.md5File(targetFile.getAbsolutePath()))) {
                        Pair<File, String> pair = new Pair<>(targetFile, urlStr);
                        try {
                            bis.close();
                            outputStream.close();
                        } catch (Throwable th) {
                            RecordService.getInstance().recordException(th);
                        }
                        return pair;
                    }
                    // Checksum mismatch: drop the file and give up without retrying
                    FileUtils2.deleteFile(targetFile);
                    Pair pair2 = new Pair(null, "MD5-ERROR");
                    try {
                        bis.close();
                        outputStream.close();
                    } catch (Throwable th2) {
                        RecordService.getInstance().recordException(th2);
                    }
                    return pair2;
                }
                Pair<File, String> pair3 = new Pair<>(targetFile, urlStr);
                try {
                    bis.close();
                    outputStream.close();
                } catch (Throwable th22) {
                    RecordService.getInstance().recordException(th22);
                }
                return pair3;
            } catch (Throwable th3) {
                try {
                    RecordService.getInstance().recordException(th3);
                    // Any failure in an attempt, including an HTTP error that makes getInputStream
                    // throw, deletes the partial file so a later call does not reuse it through
                    // the exists check.
                    FileUtils2.deleteFile(targetFile);
                } catch (Throwable th5) {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Throwable th6) {
                        RecordService.getInstance().recordException(th6);
                    }
                    throw th5;
                }
                // With attempts left, the streams are closed and the loop tries again; after the
                // last attempt the caller gets RETRY-OVER.
                if (i + 1 < retryCount) {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Throwable th4) {
                        RecordService.getInstance().recordException(th4);
                    }
                } else {
                    Pair pair4 = new Pair(null, "RETRY-OVER");
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Throwable th222) {
                        RecordService.getInstance().recordException(th222);
                    }
                    return pair4;
                }
            } finally {
                // Runs after every attempt, including those that return, so each connection is
                // released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only when retryCount is negative, in which case the loop makes no attempt.
        return new Pair<>(targetFile, targetFile.getAbsolutePath());
    }

    /**
     * Fails fast with NULL-PARAMS for empty arguments; otherwise registers the callback and starts
     * the download on ThreadPool only for the first pending request for that URL.
     */
    public static void fetchFileAsync(final String urlStr, final String cacheDirPath, final String fileName, final String expectedMD5, final int retryCount, final APICallback<Pair<File, String>> callback) {
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(cacheDirPath)) {
            if (callback != null) {
                callback.onError("NULL-PARAMS", null, null);
                return;
            }
            return;
        }
        synchronized (FileDownloader.class) {
            CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbackList = pendingCallbacks.get(urlStr);
            if (callbackList != null) {
                // A download for this URL is already running; just wait for its result
                if (callback != null) {
                    pendingCallbacks.get(urlStr).add(callback);
                }
                return;
            }
            // A null callback still creates an empty list, so the download runs and later requests
            // can join it.
            CopyOnWriteArrayList<APICallback<Pair<File, String>>> newList = new CopyOnWriteArrayList<>();
            if (callback != null) {
                newList.add(callback);
            }
            pendingCallbacks.put(urlStr, newList);
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Pair<File, String> downloadResult = null;
                // The path is built like downloadFile's, hashing the URL when fileName is empty.
                File targetFile = new File(cacheDirPath + File.separator + (TextUtils.isEmpty(fileName) ? EncodeUtils.md5(urlStr.getBytes()) : fileName));
                String errorMsg = "UNKNOWN";
                if (!targetFile.exists()) {
                    // An existing file is passed to onSuccess as downloadFile would return it.
                    downloadResult = FileDownloader.downloadFile(urlStr, cacheDirPath, fileName, expectedMD5, retryCount);
                    if (downloadResult != null) {
                        targetFile = (File) downloadResult.first;
                        errorMsg = (String) downloadResult.second;
                    } else {
                        targetFile = null;
                    }
                } else {
                    downloadResult = new Pair<>(targetFile, targetFile.getAbsolutePath());
                }
                synchronized (FileDownloader.class) {
                    // Removing the list under the lock splits requests cleanly: one arriving after
                    // this point finds no entry and starts a new download, while earlier ones are
                    // in the list being notified. Callbacks run on the pool thread while the lock
                    // is held.
                    CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbackList2 = (CopyOnWriteArrayList) FileDownloader.getPendingCallbacks().remove(urlStr);
                    // A null file, from a null result or a failed download, sends errorMsg to
                    // every callback: MD5-ERROR, RETRY-OVER, or UNKNOWN when downloadFile returned
                    // null.
                    if (targetFile != null) {
                        Iterator it = callbackList2.iterator();
                        while (it.hasNext()) {
                            ((APICallback) it.next()).onSuccess(downloadResult);
                        }
                    } else {
                        Iterator it2 = callbackList2.iterator();
                        while (it2.hasNext()) {
                            ((APICallback) it2.next()).onError(errorMsg, errorMsg, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread for the whole download; returns true only when a file comes back,
     * which includes any file already at the target path.
     */
    public static boolean isFileReady(String urlStr, String cacheDirPath, String fileName, String expectedMD5, int retryCount) {
        Pair<File, String> result = downloadFile(urlStr, cacheDirPath, fileName, expectedMD5, retryCount);
        return (result == null || result.first == null) ? false : true;
    }
}
