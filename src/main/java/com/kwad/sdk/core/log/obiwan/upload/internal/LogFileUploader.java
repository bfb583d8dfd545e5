/*
 * Sends a log file plus text fields as a multipart/form-data POST to the log upload endpoint and
 * reports the outcome to an UploadCallback. buildParams assembles the text fields. getUploadUrl
 * composes the https URL from the configured host and the UploadEndpoint path. buildMultipartPart
 * encodes each field, and uploadLogFile streams the parts and the file before parsing the JSON
 * reply. Open connections are kept as weak references in the shared CONNECTIONS list, so
 * cancelAllConnections can disconnect them from another thread while uploads are running.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kwad.components.offline.api.OfflineSdk;
import com.kwad.sdk.core.log.ObiwanLogcat;
import com.kwad.sdk.core.log.obiwan.ObiwanConfig;
import com.kwad.sdk.core.log.obiwan.upload.model.UploadError;
import com.kwad.sdk.core.log.obiwan.upload.model.UploadInfo;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwad.sdk.core.log.obiwan.utils.FileUtils;
import com.kwad.sdk.core.log.obiwan.utils.IoUtils;
import com.kwad.sdk.core.log.obiwan.utils.StreamUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileUploader {

    private static final String TAG = "FileUploader";
    /**
     * Sent as the sid form field on every upload.
     */
    public static final String SID = "ksadsdk";
    private static final String LINE_END = "\r\n";
    private static final String BOUNDARY_PREFIX = "--";

    /**
     * The read timeout is 5000 ms, while the connect timeout below is 300000 ms, which is five
     * minutes.
     */
    public static final int READ_TIMEOUT_MS = 5 * 1000;
    public static final int CONNECT_TIMEOUT_MS = 300000;
    /**
     * The copy-on-write list lets cancelAllConnections iterate while uploads add and remove
     * entries without a ConcurrentModificationException. The weak references do not keep finished
     * connections alive.
     */
    public static final List<WeakReference<HttpURLConnection>> CONNECTIONS = new CopyOnWriteArrayList<>();

    /**
     * Encodes one text field. For example, name "sid" with value "ksadsdk" gives "--" + boundary,
     * CRLF, the Content-Disposition line with name="sid", CRLF, "Content-Length: 7", a blank line,
     * "ksadsdk", CRLF.
     */
    public static byte[] buildMultipartPart(String name, String value, String boundary) {
        Object result = PatchProxy.applyThreeRefs(name, value, boundary, null, LogFileUploader.class, "4");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        StringBuilder s = new StringBuilder();
        s.append("Content-Disposition: form-data; name=\"").append(name).append("\"");
        s.append(LINE_END);
        // The length is the character count of value, and it is followed by the blank line that
        // separates part headers from the part body.
        s.append("Content-Length: ").append(value.length()).append(LINE_END).append(LINE_END);
        s.append(value);
        s.append(LINE_END);
        // The part opens with its own boundary delimiter and ends with CRLF, so the next part's
        // "--" + boundary starts on a fresh line.
        return (BOUNDARY_PREFIX + boundary + LINE_END + s).getBytes();
    }

    public static String getHost() {
        Object result = PatchProxy.apply(null, LogFileUploader.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ObiwanConfig.getHost();
    }

    public static Map<String, String> buildParams(UploadInfo uploadInfo, String token) {
        Object result = PatchProxy.applyTwoRefs(uploadInfo, token, null, LogFileUploader.class, "5");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }
        // Parts are later written in HashMap iteration order, which is unspecified, so the field
        // order in the request body can vary.
        Map<String, String> params = new HashMap<>();
        // An empty or null token leaves the uploadToken field out instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(token)) {
            params.put("uploadToken", token);
        }
        params.put("sys", "Android_" + Build.VERSION.RELEASE);
        params.put("sid", SID);
        // uid is always sent as the fixed string "1".
        params.put("uid", "1");
        params.put("appver", OfflineSdk.getInstance().env().getSdkVersion());
        // A null uploadInfo yields only the base fields; did, taskId and extraInfo are each added
        // only when non-empty.
        if (uploadInfo != null) {
            if (!TextUtils.isEmpty(uploadInfo.did)) {
                params.put("did", uploadInfo.did);
            }
            if (!TextUtils.isEmpty(uploadInfo.taskId)) {
                params.put("taskId", uploadInfo.taskId);
            }
            if (!TextUtils.isEmpty(uploadInfo.extraInfo)) {
                params.put("extraInfo", uploadInfo.extraInfo);
            }
        }
        return params;
    }

    public static String getUploadUrl() {
        Object result = PatchProxy.apply(null, LogFileUploader.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        StringBuilder s = new StringBuilder();
        // No separator is inserted between the host and UploadEndpoint.getPath(), so the path's
        // own leading characters decide the URL shape.
        s.append("https").append("://").append(getHost()).append(UploadEndpoint.getPath());
        return s.toString();
    }

    public static void cancelAllConnections() {
        if (PatchProxy.applyVoid(null, LogFileUploader.class, "6")) {
            return;
        }
        // Entries whose referent has been cleared are skipped. Nothing is removed here, since each
        // upload removes its own entry in its finally block.
        if (!CONNECTIONS.isEmpty()) {
            for (WeakReference<HttpURLConnection> next : CONNECTIONS) {
                if (next == null) {
                    continue;
                }
                HttpURLConnection connection = next.get();
                if (connection == null) {
                    continue;
                }
                IoUtils.disconnect(connection);
            }
        }
    }

    /**
     * 建议不要阻塞主线程
     */
    @WorkerThread
    public static void uploadLogFile(@NonNull File file, @NonNull Map<String, String> params, @NonNull UploadCallback callback) {
        if (PatchProxy.applyVoidThreeRefs(file, params, callback, null, LogFileUploader.class, "3")) {
            return;
        }
        if (ObiwanConfig.DEBUG) {
            DebugLog2.debug(TAG, "uploadLogFile " + Thread.currentThread());
        }
        // A random UUID serves as the multipart boundary, making a clash with the file bytes
        // unlikely.
        String boundary = UUID.randomUUID().toString();
        String originName = file.getName();
        String urlStr = getUploadUrl();
        DataInputStream ins = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        // It stays 0 when an exception occurs before any status is read; the catch block then
        // reports it as -1.
        int responseCode = 0; //结果code
        WeakReference<HttpURLConnection> weakReference = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // The connection is registered before connecting, so cancelAllConnections can reach it
            // during the whole request.
            weakReference = new WeakReference<>(connection);
            CONNECTIONS.add(weakReference);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", OfflineSdk.getInstance().env().getUserAgent());
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The MD5 digest is computed over the entire file before any bytes are sent. NO_WRAP
            // keeps the Base64 value on one line, as a header value requires.
            byte[] fileMd5 = OfflineSdk.getInstance().encrypt().getFileMD5Digest(file);
            connection.setRequestProperty("Content-MD5", Base64.encodeToString(fileMd5, Base64.NO_WRAP));
            // For example, a file named a.log gives the header value ".log".
            connection.setRequestProperty("file-type", "." + FileUtils.getExtension(file.getName()));
            connection.setRequestProperty("origin-name", originName);
            connection.setRequestProperty("Cookie", "did=" + OfflineSdk.getInstance().env().getDeviceId());

            // 建立连接并获取输出流，写入参数
            connection.connect();
            os = connection.getOutputStream();

            // Each parameter becomes one part ahead of the file part.
            for (String key : params.keySet()) {
                os.write(buildMultipartPart(key, params.get(key), boundary));
            }

            // This is the closing delimiter, CRLF + "--" + boundary + "--" + CRLF, which ends the
            // multipart body.
            byte[] endData = (LINE_END + BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + LINE_END).getBytes();
            // The file part reuses the original file name as its filename.
            String header1 = "Content-Disposition: form-data;name=\"file\";filename=\"" + originName + "\"" + LINE_END;
            String header2 = "Content-Type: application/octet-stream" + LINE_END + LINE_END;
            String sb = BOUNDARY_PREFIX + boundary + LINE_END + header1 + header2;
            os.write(sb.getBytes());

            ins = new DataInputStream(new FileInputStream(file));

            int bytes;
            byte[] bufferOut = new byte[1024];
            // The file is copied in 1024-byte chunks until read returns -1, so the whole file is
            // streamed without being loaded into memory.
            while ((bytes = ins.read(bufferOut)) != -1) {
                os.write(bufferOut, 0, bytes);
            }

            os.write(LINE_END.getBytes());
            os.write(endData);

            os.flush();

            // Reading the status completes the request; anything thrown from here on also lands in
            // the catch block.
            responseCode = connection.getResponseCode();
            //handle with response..
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String body = StreamUtils.readToString(connection.getInputStream());
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing result field defaults to -1, and only a result of exactly 1 counts
                    // as success.
                    int result = jsonObject.optInt("result", -1);
                    if (result == 1) {
                        callback.onSuccess();
                    } else {
                        String errMsg = jsonObject.optString("error_msg");
                        callback.onError(UploadError.SERVER_ERROR.getCode(), "response result: " + result + " , errMsg: " + errMsg);
                    }
                } catch (JSONException e) {
                    // A 200 response whose body is not a JSON object is reported as PARSE_ERROR.
                    callback.onError(UploadError.PARSE_ERROR.getCode(), UploadError.PARSE_ERROR.getMessage());
                }
                if (ObiwanConfig.DEBUG) {
                    DebugLog2.debug(TAG, "response.body= " + body);
                }
            } else {
                // The HTTP status is appended to the message, and handleSwitchHost receives the
                // URL and status under the tag "ulog".
                callback.onError(UploadError.NETWORK_ERROR.getCode(), UploadError.NETWORK_ERROR.getMessage() + responseCode);
                OfflineSdk.getInstance().net().handleSwitchHost(urlStr, "ulog", responseCode, null);
            }
        } catch (Exception e) {
            // The message is the cause's text, or empty when there is no cause. An Exception
            // thrown from inside the callback's own onSuccess or onError also lands here, so
            // onError can follow an earlier callback.
            callback.onError(UploadError.NETWORK_ERROR.getCode(), e.getCause() == null ? "" : e.getCause().toString());
            // A responseCode of 0, meaning no status was read, is passed on as -1 together with
            // the exception.
            OfflineSdk.getInstance().net().handleSwitchHost(urlStr, "ulog", responseCode == 0 ? -1 : responseCode, e);
            ObiwanLogcat.get().printStackTraceOnly(e);
        } finally {
            // The weak reference is always removed, so CONNECTIONS only holds uploads that are
            // still in flight.
            CONNECTIONS.remove(weakReference);
            IoUtils.disconnect(connection);
            IoUtils.close(ins);
            IoUtils.close(os);
        }
    }
}
