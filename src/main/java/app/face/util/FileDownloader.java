/*
 * Downloads a URL to a file in a given directory over HttpURLConnection, with an optional MD5
 * check and retries, either synchronously or on a background thread. downloadFileAsync merges
 * concurrent requests for the same URL. The first caller registers a callback list in
 * pendingCallbacks and starts the background work, and later callers only join that list. When
 * downloadFile finishes, the list is removed and each of its callbacks receives the same outcome.
 * Results are Pair values whose first element is the file, or null on failure with an error code
 * as the second element.
 */
package app.face.util;

import android.text.TextUtils;
import android.util.Pair;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.SdkStateUtils;

public class FileDownloader {

    /**
     * Error code that downloadFileAsync passes to onError when the URL or save path is empty.
     */
    public static final String ERROR_NULL_PARAMS = "NULL-PARAMS";
    /**
     * Error code passed to onError for any async failure; the message argument carries
     * downloadFile's detail code, or "UNKNOWN".
     */
    private static final String ERROR_DOWNLOAD =  "DOWNLOAD-ERROR"; // 下载失败
    /**
     * Returned as the pair's second element when the downloaded file's hash differs; the file is
     * deleted first.
     */
    public static final String ERROR_MD5 = "MD5-ERROR"; // md5检验不通过
    /**
     * Returned as the pair's second element once every attempt has thrown.
     */
    public static final String ERROR_RETRY_OVER = "RETRY-OVER"; // 重试次数达到上限
    public static final String ERROR_INVALID_FILE = "INVALID_FILE";
    public static final String ERROR_NO_URL = "NO_URL";

    /**
     * Keyed by URL only, so a present key means a download of that URL is in flight; requests for
     * the same URL with a different save path or name get the first request's result. Both methods
     * that change it do so under the FileDownloader class lock.
     */
    private static Map<String, CopyOnWriteArrayList<APICallback<Pair<File, String>>>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Returns the live map itself, raw-typed, so callers that change it change which downloads
     * count as in flight.
     */
    public static Map getPendingCallbacks() {
        return pendingCallbacks;
    }

    /**
     * Synchronous download. Returns null when the URL or save path is empty, after logging an
     * event. Returns the existing file with its absolute path if the target already exists, or the
     * file with urlPath after a successful download. Otherwise it returns a null file with
     * ERROR_MD5 or ERROR_RETRY_OVER. An empty fileName is replaced by the MD5 hex of the URL, so
     * the same URL always maps to the same file.
     */
    public static Pair<File, String> downloadFile(String urlPath, String fileSavePath, String fileName, String fileMD5, int maxRetryCount) {

        OutputStream output = null;
        BufferedInputStream input = null;
        HttpURLConnection conn = null;

        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(fileSavePath)) {
            RecordService.getInstance().recordEvent(4, "dowloadFileError",
                    "url", urlPath == null ? "null" : urlPath,
                    "fileSavePath", fileSavePath == null ? "null" : fileSavePath,
                    "fileName", fileName == null ? "null" : fileName,
                    "fileMD5", fileMD5 == null ? "null" : fileMD5,
                    "retryTimes", String.valueOf(maxRetryCount));
            return null;
        }

        if (TextUtils.isEmpty(fileName))  {
            fileName = CodecUtils.md5(urlPath.getBytes());
        }
        File file = new File(fileSavePath + File.separator + fileName);
        // An existing file is returned as it is, without the MD5 check.
        if (file.exists()) {
            return new Pair<>(file, file.getAbsolutePath());
        }

        // Starting at -1 gives maxRetryCount + 1 attempts: with maxRetryCount 2, failures at i =
        // -1 and 0 continue, and a failure at i = 1 returns ERROR_RETRY_OVER. A value of 0 allows
        // one attempt.
        for (int i = -1; i < maxRetryCount; i++) {
            try {
                File dir = new File(fileSavePath);
                if (!dir.exists()) {
                    FileUtils2.ensureDirExists(dir);
                }

                URL url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();

                file = new File(fileSavePath + File.separator + fileName);
                url.openConnection();
                input = new BufferedInputStream(conn.getInputStream());
                output = new FileOutputStream(file);
                byte[] data = new byte[1024];
                int count;
                while ((count = (input.read(data))) != -1) {
                    output.write(data, 0, count);
                }
                // md5校验
                if (!TextUtils.isEmpty(fileMD5)) {
                    String md5String = CodecUtils.md5File(file.getAbsolutePath());
                    // A hash mismatch returns at once, without further retries.
                    if (fileMD5.equals(md5String)) {
                        return new Pair<>(file, urlPath);
                    } else {
                        FileUtils2.deleteFile(file);
                        return  new Pair<>(null, ERROR_MD5);
                    }
                } else {
                    return new Pair<>(file, urlPath);
                }
            } catch (Throwable e) {
                RecordService.getInstance().recordException(e);
                // Removes a partly written file so that the exists check of a later call doesn't
                // take it for a finished download.
                FileUtils2.deleteFile(file);
                if (i + 1 < maxRetryCount) {
                    continue;
                }
                return new Pair<>(null, ERROR_RETRY_OVER);
            } finally {  // finally块在各种退出情况下都会执行
                // Runs after each attempt, including before a retry continues, so every attempt
                // opens its own streams and connection.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only when maxRetryCount is below 0, because the loop body then never runs and no
        // download is attempted.
        return new Pair<>(file, file.getAbsolutePath());
    }

    /**
     * Asynchronous form. Empty parameters are reported straight to the callback. Otherwise
     * downloadFile runs on a background thread and its outcome goes to every callback registered
     * for the URL. A null callback still starts or joins the download.
     */
    public static void downloadFileAsync(final String urlPath, final String fileSavePath, final String fileName, final String fileMD5, final int maxRetryCount, APICallback<Pair<File, String>> callback) {
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(fileSavePath)) {
            if (callback != null) {
                callback.onError(ERROR_NULL_PARAMS, TextUtils.isEmpty(urlPath) ? "urlPath is null" : "fileSavePath is null", null);
            }
            return;
        }

        // Checks and inserts under the class lock so that only one caller per URL starts a
        // download. The completion block removes the entry under the same lock, so a caller who
        // arrives after removal starts a new download instead of joining a finished one.
        synchronized (FileDownloader.class) {
            CopyOnWriteArrayList<APICallback<Pair<File, String>>> pendingCallback = pendingCallbacks.get(urlPath);

            if (pendingCallback != null) {
                if (callback != null) {
                    pendingCallbacks.get(urlPath).add(callback);
                }
                return;
            }

            CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbacks = new CopyOnWriteArrayList<>();
            if (callback != null) {
                callbacks.add(callback);
            }
            pendingCallbacks.put(urlPath, callbacks);
        }

        SdkStateUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                File file = new File(fileSavePath + File.separator + fileName);

                Pair<File, String> result;
                String resultErrorCode = "UNKNOWN";
                // An empty fileName always downloads, because downloadFile then derives the name
                // from the URL hash; otherwise an existing file skips the network.
                if (TextUtils.isEmpty(fileName) || !file.exists()) {
                    result = downloadFile(urlPath, fileSavePath, fileName, fileMD5, maxRetryCount);
                    if (result != null) {
                        file = result.first;
                        resultErrorCode = result.second;
                    } else {
                        // A null result means downloadFile rejected the parameters, and
                        // resultErrorCode then stays "UNKNOWN".
                        file = null;
                    }
                } else {
                    result = new Pair<File, String>(file, file.getAbsolutePath());
                }

                // Callbacks run on the background thread while the class lock is held, so other
                // downloadFileAsync calls wait until every callback returns.
                synchronized (FileDownloader.class) {
                    CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbacks =
                            (CopyOnWriteArrayList<APICallback<Pair<File, String>>>) getPendingCallbacks().remove(urlPath);
                    // A pair with a null file, such as after an MD5 mismatch, goes to onError with
                    // the pair's code as the message.
                    if (file != null) {
                        for (APICallback<Pair<File, String>> pairAPICallback : callbacks) {
                            pairAPICallback.onSuccess(result);
                        }
                    } else {
                        for (APICallback<Pair<File, String>> pairAPICallback : callbacks) {
                            pairAPICallback.onError(ERROR_DOWNLOAD, resultErrorCode, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronous check that bypasses pendingCallbacks, so it can fetch a URL that
     * downloadFileAsync is already downloading; returns true only when a file came back, including
     * one that already existed.
     */
    public static boolean isDownloadSuccess(String url, String fileSavePath, String fileName, String fileMD5, int maxRetryCount) {
        Pair<File, String> result = downloadFile(url, fileSavePath, fileName, fileMD5, maxRetryCount);
        return result != null && result.first != null;
    }
}
