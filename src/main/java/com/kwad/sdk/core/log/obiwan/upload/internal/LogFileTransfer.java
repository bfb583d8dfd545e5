/*
 * Uploads one log file and records the outcome through UploadLog. A call first turns the
 * asynchronous token request into a blocking wait of up to 15 seconds. It then hands the file and
 * the parameters from LogFileUploader.buildParams to LogFileUploader.uploadLogFile. Callback
 * results are mapped onto UploadLog success, error or complete. uploadAsync runs the same path on
 * the SDK's async executor, while upload and uploadFile block the calling thread. A missing token
 * ends the attempt before any connection is opened.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kwad.components.offline.api.OfflineSdk;
import com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestCallback;
import com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTask;
import com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse;
import com.kwad.sdk.core.log.obiwan.upload.model.UploadError;
import com.kwad.sdk.core.log.obiwan.upload.model.UploadInfo;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwad.sdk.core.log.obiwan.ObiwanConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 上传日志文件
 */
public class LogFileTransfer {

    private static final String TAG = "FileTransfer";

    /**
     * 执行一次上传任务，同步阻塞。
     */
    public static void upload(LogUploadTask task) {
        // Runs entirely on the caller's thread, so it blocks for the token wait plus the whole
        // HTTP upload.
        uploadFile(task);
    }

    @WorkerThread
    public static void uploadFile(@NonNull final LogUploadTask task) {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // body; the same guard opens every method in these files.
        if (PatchProxy.applyVoidOneRefs(task, null, LogFileTransfer.class, "2")) {
            return;
        }
        final String filePath = task.getFile().getAbsolutePath();
        final UploadInfo info = task.getInfo();
        File file = new File(filePath);
        // Blocks for up to 15000 ms; an error, a timeout or a null token field all come back as
        // empty or null.
        final String token = requestUploadToken(info);
        // TextUtils.isEmpty covers both the "" returned on failure and a response whose
        // uploadToken field is null.
        if (TextUtils.isEmpty(token)) {
            UploadLog.error(TAG, UploadError.TOKEN_ERROR.getCode(), "error when requestUploadToken.", task);
            return;
        }
        try {
            // uploadLogFile calls this callback on the current thread before it returns, so the
            // outcome is already logged when uploadFile finishes.
            LogFileUploader.uploadLogFile(file, LogFileUploader.buildParams(info, token), new UploadCallback() {
                @Override
                public void onError(int errCode, final String errMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errCode, errMsg)) {
                        return;
                    }
                    // The super call keeps the debug log line that UploadCallback writes.
                    super.onError(errCode, errMsg);
                    // LogFileUploader reports both non-200 HTTP statuses and exceptions thrown
                    // during the request as NETWORK_ERROR, so all of those take this branch.
                    if (errCode == UploadError.NETWORK_ERROR.getCode()) {
                        // 网络异常不记为失败
                        UploadLog.success(TAG, task);
                    } else {
                        // Every other code, including a parse failure or a server-side result
                        // other than 1, is recorded as SERVER_ERROR, with the original code kept
                        // in the message.
                        UploadLog.error(TAG, UploadError.SERVER_ERROR.getCode(), "result=" + errCode + ", errMsg=" + errMsg, task);
                    }
                }

                @Override
                public void onProgress(long totalSize, long currentSize) {
                    if (PatchProxy.applyVoidLongLong(getClass(), "1", this, totalSize, currentSize)) {
                        return;
                    }
                    super.onProgress(totalSize, currentSize);
                    if (ObiwanConfig.DEBUG) {
                        // The guard avoids dividing by zero; for example, total 2048 and current
                        // 512 print 25.0%.
                        DebugLog2.debug(TAG, "onProgress " + (totalSize > 0 ? (currentSize * 100f / totalSize) : 0f) + "% , "
                                + "total: " + totalSize + " , current: " + currentSize);
                    }
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "3")) {
                        return;
                    }
                    super.onSuccess();
                    // The token that authorised the upload is passed along with the task.
                    UploadLog.complete(TAG, token, task);
                }
            });
        } catch (Throwable e) {
            // Only throwables that escape buildParams or uploadLogFile reach here, because
            // uploadLogFile catches its own Exceptions; they are all logged with code -1.
            DebugLog2.error(TAG, Log.getStackTraceString(e));
            UploadLog.error(TAG, -1, "error when get file md5", task);
        }
    }

    /**
     * 把异步的token请求转为同步调用，阻塞直到返回或超时
     */
    @WorkerThread
    public static String requestUploadToken(UploadInfo uploadInfo) {
        Object patchResult = PatchProxy.applyOneRefs(uploadInfo, null, LogFileTransfer.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        // The latch has a count of one, and both onSuccess and onError count it down, so whichever
        // callback runs first releases the waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand its result back to the enclosing
        // method.
        final LogUploadTokenResponse[] result = new LogUploadTokenResponse[1];
        RequestCallback<LogUploadTokenResponse> callback = new RequestCallback<LogUploadTokenResponse>() {

            @Override
            public void onSuccess(@NonNull LogUploadTokenResponse response) {
                if (PatchProxy.applyVoidOneRefs(response, this, getClass(), "1")) {
                    return;
                }
                // The response is stored before countDown, so the latch guarantees the waiting
                // thread sees it after await returns.
                result[0] = response;
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, msg)) {
                    return;
                }
                // On error the result stays null, which the return line turns into an empty token.
                latch.countDown();
            }
        };
        // If requestToken calls back synchronously, the latch is already at zero and the await
        // below returns at once.
        CardReadScheduler.getInstance().requestToken(uploadInfo, callback);
        try {
            // 阻塞超时时间15000ms，失败自动解除阻塞状态
            latch.await(15000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // An interrupted wait is only printed; the method still returns whatever result has
            // been stored so far.
            e.printStackTrace();
        }
        return result[0] == null ? "" : result[0].uploadToken;
    }

    public static void uploadAsync(final LogUploadTask task) {
        if (PatchProxy.applyVoidOneRefs(task, null, LogFileTransfer.class, "1")) {
            return;
        }
        // Only the task is captured, and the network work happens on the executor thread rather
        // than the caller's.
        OfflineSdk.getInstance().async().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                try {
                    upload(task);
                } catch (Throwable th) {
                    // The Throwable is caught so that an upload failure never propagates into the
                    // shared executor.
                    th.printStackTrace();
                }
            }
        });
    }

}
