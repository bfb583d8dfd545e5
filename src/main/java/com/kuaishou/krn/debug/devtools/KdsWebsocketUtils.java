/*
 * Handles one JSON command protocol over two transports: the local KdsWebsocketServer, whose peers
 * are java_websocket sockets, and the outbound OkHttp socket kept by TraceWebServer. onOpen
 * announces the device. onMessage parses {method, id, payload} and runs the command on the UI
 * thread: tracing, FPS and memory clients, opening a URI, finishing the page or closing the
 * connection. Whichever socket argument is non-null tells which transport sent the command. Shared
 * state sits in static fields: the last message id, the upload port, the toast flag and a
 * per-method map of info strings, which is collected, reported and cleared only while the local
 * server has a client. Broadcasts leave only through the local server.
 */
package com.kuaishou.krn.debug.devtools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.base.tracing.TracingManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import reflect.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.WebSocket;
import org.json.JSONObject;

public class KdsWebsocketUtils {
    private static final String TAG = "TraceWebServer";
    /**
     * Becomes true after an open_uri command and false again after exitPage.
     */
    private static boolean mHasWebSocketConnected = false;
    /**
     * Starts at 3000 and is replaced by the time field of a pageLoadTrace.closeDelayTimeMs
     * command.
     */
    public static int stopTimeMS = 3000;
    /**
     * Last non-empty id received in a command. It is added to every broadcast and sent as the id
     * form field of trace uploads.
     */
    private static String id = "";
    /**
     * Maps a method key to its info strings in arrival order. addCommonInfoByMethodKey fills it;
     * reportCommonInfoMap and clearCommonInfo empty it. It is a plain HashMap with no locking.
     */
    private static Map<String, List<Object>> infoMap = new HashMap();
    /**
     * Controls whether upload results are toasted. open_uri turns it off when its toast field is
     * "0".
     */
    private static boolean isToastShow = true;
    /**
     * Port of the trace upload endpoint, kept as a string; pageLoadTrace.changePort replaces it.
     */
    private static String port = "9494";

    private KdsWebsocketUtils() {
    }

    public static void addCommonInfoByMethodKey(String methodKey, String info) {
        if (PatchProxy.applyVoidTwoRefs(methodKey, info, null, KdsWebsocketUtils.class, "7")) {
            return;
        }
        // Stores nothing unless the key is non-empty, info is non-null and the local server has a
        // client. Example: calls ("a","x") then ("a","y") leave {"a": ["x", "y"]}.
        if (!TextUtils.isEmpty(methodKey) && info != null && KdsWebsocketServer.getInstance().isConnected()) {
            if (infoMap.get(methodKey) == null) {
                ArrayList list = new ArrayList();
                list.add(info);
                infoMap.put(methodKey, list);
            } else {
                List<Object> list = infoMap.get(methodKey);
                if (list != null) {
                    list.add(info);
                    infoMap.put(methodKey, list);
                }
            }
        }
    }

    public static void broadcast(String json) {
        if (PatchProxy.applyVoidOneRefs(json, null, KdsWebsocketUtils.class, "5")) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson turns the text into a map, and broadcast(Map) adds the id and sends it. Empty text
        // sends nothing.
        broadcast((HashMap) KrnManager.get().getGson().fromJson(json, new TypeReference<HashMap<String, Object>>() {
        }.getType()));
    }

    public static void clearCommonInfo() {
        if (!PatchProxy.applyVoid(null, KdsWebsocketUtils.class, "8")) {
            // The map is cleared only while a local client is connected.
            if (!KdsWebsocketServer.getInstance().isConnected()) {
                return;
            }
            infoMap.clear();
        }
    }

    private static void enableDebugWatermark(boolean enable) {
        if (!PatchProxy.applyVoidBoolean(KdsWebsocketUtils.class, "10", null, enable)) {
            KrnDebugStorage.get().enableDebugWatermark(enable);
        }
    }

    public static KdsWebsocketUtils getInstance() {
        Object result = PatchProxy.apply(null, KdsWebsocketUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (KdsWebsocketUtils) result;
        }
        return Holder.instance;
    }

    public static boolean hasWebSocketConnected() {
        return mHasWebSocketConnected;
    }

    public static void reportCommonInfoMap() {
        if (!PatchProxy.applyVoid(null, KdsWebsocketUtils.class, "9")) {
            if (!KdsWebsocketServer.getInstance().isConnected()) {
                return;
            }
            // Builds {method:"common", id, payload:[...]} with one entry per key, using the list's
            // toString as that entry's payload. For example, {"a": ["x","y"]} becomes {method:"a",
            // payload:"[x, y]"}.
            HashMap hashMap = new HashMap();
            hashMap.put("method", "common");
            hashMap.put("id", id);
            List arrayList = new ArrayList();
            for (Map.Entry<String, List<Object>> entry : infoMap.entrySet()) {
                HashMap entryMap = new HashMap();
                entryMap.put("method", entry.getKey());
                entryMap.put("payload", entry.getValue().toString());
                arrayList.add(entryMap);
            }
            hashMap.put("payload", arrayList);
            broadcast(hashMap);
            KrnLog.e("ReactNativereport common info: " + hashMap.toString());
            // Emptied after sending, so each collected string is reported once.
            infoMap.clear();
        }
    }

    public void onMessage(@Nullable WebSocket webSocket, @Nullable okhttp3.WebSocket okHttpWebSocket, String str, Context context) {
        if (!PatchProxy.applyVoidFourRefs(webSocket, okHttpWebSocket, str, context, this, KdsWebsocketUtils.class, "3")) {
            KrnLog.w(TAG, "onMessage: " + str, null);
            try {
                // Parse errors, including a payload that is not a JSON object, end in the catch
                // below and no command runs. Exceptions thrown later inside the posted Runnable
                // are outside this catch.
                JSONObject json = new JSONObject(str);
                final String method = json.optString("method");
                JSONObject payloadObject = new JSONObject();
                if (json.has("payload")) {
                    payloadObject = json.getJSONObject("payload");
                }
                final JSONObject payload = payloadObject;
                // The id is read before the method check, so a message carrying only an id still
                // updates the id used by later broadcasts and uploads.
                String messageId = json.optString("id");
                if (!TextUtils.isEmpty(messageId)) {
                    id = messageId;
                }
                if (TextUtils.isEmpty(method)) {
                    return;
                }
                // Commands run on the UI thread because several show Toasts or finish an Activity.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // optString gives "" when the payload has no uri.
                        String uri = payload.optString("uri");
                        switch (method) {
                            case "pageLoadTrace.closeDelayTimeMs":
                                // Keeps the current value when time is absent or not numeric;
                                // {"time":5000} sets 5000.
                                KdsWebsocketUtils.stopTimeMS = payload.optInt("time", KdsWebsocketUtils.stopTimeMS);
                                break;
                            case "open_uri":
                                KrnManager.get().getKrnInitParams().handleDebugUriJump(KrnInternalManager.getContext(), uri);
                                // A missing toast field reads as "", which counts as on. Only "0"
                                // turns off both the upload toasts and the debug watermark.
                                boolean showToast = !payload.optString("toast").equals("0");
                                KdsWebsocketUtils.isToastShow = showToast;
                                KdsWebsocketUtils.enableDebugWatermark(showToast);
                                KdsWebsocketUtils.mHasWebSocketConnected = true;
                                break;
                            case "pageLoadTrace.changePort":
                                // A payload without port sets the port to "", since optString
                                // defaults to that.
                                KdsWebsocketUtils.port = payload.optString("port");
                                break;
                            case "pageLoadTrace.stop":
                                TracingManager.k();
                                Toast.makeText(context, "Saved " + TracingManager.m(), 0).show();
                                // The upload target follows the sender: the local server's client
                                // IP for a server message, or the stored debug server for an
                                // OkHttp message.
                                if (webSocket != null) {
                                    KdsWebsocketUtils.this.uploadTraceJsonFile(context, KdsWebsocketServer.getInstance().getClientAddress());
                                }
                                if (okHttpWebSocket != null) {
                                    KdsWebsocketUtils.this.uploadTraceJsonFile(context, KrnDebugStorage.get().getDebugServer());
                                }
                                break;
                            case "pageLoadTrace.start":
                                TracingManager.p(context);
                                TracingManager.B(TracingManager.TracingType.DEBUG);
                                Toast.makeText(context, "Start Tracing...", 0).show();
                                break;
                            case "KRNFPS.start":
                                KrnLog.e("PoXiaoFPSClient websocket start ");
                                PoXiaoFPSClient.start();
                                break;
                            case "KRNFPS.stop":
                                KrnLog.e("PoXiaoFPSClient websocket stop ");
                                PoXiaoFPSClient.stop();
                                break;
                            case "exitPage":
                                KrnContext currentKrnContext = KrnContextUtils.getCurrentKrnContext(null);
                                if (currentKrnContext != null) {
                                    ReactContext reactContext = currentKrnContext.getReactInstanceManager().getCurrentReactContext();
                                    Activity currentActivity = reactContext != null ? reactContext.getCurrentActivity() : null;
                                    if (currentActivity != null) {
                                        currentActivity.finish();
                                    } else {
                                        Toast.makeText(context, "关闭页面失败，activity为空", 0).show();
                                    }
                                } else {
                                    Toast.makeText(context, "关闭页面失败，context为空", 0).show();
                                }
                                // Common info is reported and the connected flag cleared whether
                                // or not an Activity was finished.
                                KdsWebsocketUtils.reportCommonInfoMap();
                                KdsWebsocketUtils.mHasWebSocketConnected = false;
                                break;
                            case "close.ws":
                                // Only the transport that delivered close.ws is shut down.
                                if (webSocket != null) {
                                    KdsWebsocketServer.getInstance().stopServer();
                                }
                                if (okHttpWebSocket != null) {
                                    TraceWebServer.getInstance().close();
                                }
                                break;
                            case "KRNMemory.start":
                                KrnLog.e("PoXiaoMemoryClient websocket start ");
                                // The interval is 200 when the payload has none.
                                PoXiaoMemoryClient.start(payload.optLong("interval", 200L));
                                break;
                            case "KRNMemory.stop":
                                KrnLog.e("PoXiaoMemoryClient websocket stop ");
                                PoXiaoMemoryClient.stop();
                                break;
                            default:
                                // Unknown methods are only logged.
                                KrnLog.w(KdsWebsocketUtils.TAG, "received wrong command: " + method, null);
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                KrnLog.w(TAG, "Exception " + e.getMessage(), null);
            }
        }
    }

    public void onOpen(@Nullable WebSocket webSocket, @Nullable okhttp3.WebSocket okHttpWebSocket) {
        if (PatchProxy.applyVoidTwoRefs(webSocket, okHttpWebSocket, this, KdsWebsocketUtils.class, "2")) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("method", "device.info");
            JSONObject payload = new JSONObject();
            payload.put("platform", "Android");
            payload.put("deviceName", Build.MANUFACTURER + "(" + Build.MODEL + ")");
            // The payload is stored as a string, so the peer receives escaped JSON text rather
            // than a nested object. deviceName is the manufacturer followed by the model in
            // parentheses.
            json.put("payload", payload.toString());
            String message = json.toString();
            // The same message goes to each socket that is non-null.
            if (webSocket != null) {
                webSocket.send(message);
            }
            if (okHttpWebSocket != null) {
                okHttpWebSocket.send(message);
            }
        } catch (Throwable t) {
            KrnLog.e("KdsWebsocketUtils onOpen error: " + t.getLocalizedMessage());
        }
    }

    public void uploadTraceJsonFile(final Context context, final String host) {
        if (PatchProxy.applyVoidTwoRefs(context, host, this, KdsWebsocketUtils.class, "4")) {
            return;
        }
        // The blocking execute() call runs on an Async worker, and each Toast is posted back to
        // the UI thread.
        Async.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    String uploadUrl = "http://" + host + ":" + KdsWebsocketUtils.port + "/api/upload";
                    String tracePath = TracingManager.m();
                    File file = new File(tracePath);
                    // A missing trace file ends the upload with only a log line and no toast.
                    if (!file.exists()) {
                        KrnLog.w("file not exists " + tracePath);
                        return;
                    }
                    // Sends a multipart form with the current id and the trace file named
                    // chrome-profile-results. Each upload puts a fresh random UUID in the
                    // Authorization value.
                    final Response response = new OkHttpClient().newCall(new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(uploadUrl).post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("id", KdsWebsocketUtils.id).addFormDataPart("file", "chrome-profile-results", RequestBody.create(MediaType.parse("multipart/form-data"), file)).build()).build()).execute();
                    if (KdsWebsocketUtils.isToastShow) {
                        if (response.isSuccessful()) {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    Toast.makeText(context, "上传成功！", 1).show();
                                }
                            });
                        } else {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    Toast.makeText(context, "上传失败:" + response.code(), 1).show();
                                }
                            });
                        }
                    }
                    // The response is closed only after the toast has been posted.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network and I/O errors are toasted only when toasts are enabled.
                    if (KdsWebsocketUtils.isToastShow) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                Toast.makeText(context, "上传失败：" + e.getMessage(), 1).show();
                            }
                        });
                    }
                }
            }
        });
    }

    public static void broadcast(Map<String, Object> map) {
        if (PatchProxy.applyVoidOneRefs(map, null, KdsWebsocketUtils.class, "6")) {
            return;
        }
        KdsWebsocketServer kdsWebsocketServer = KdsWebsocketServer.getInstance();
        // Drops the message when no local client is connected; the OkHttp connection never
        // receives broadcasts.
        if (!kdsWebsocketServer.isConnected()) {
            return;
        }
        // Writes id into the caller's own map, replacing any id it already held.
        map.put("id", id);
        kdsWebsocketServer.broadcast(KrnManager.get().getGson().toJson(map));
    }

    public static class Holder {
        /**
         * Created once when Holder is first used; unlike the server's holder, it is never
         * replaced.
         */
        private static final KdsWebsocketUtils instance = new KdsWebsocketUtils();

        private Holder() {
        }
    }
}
