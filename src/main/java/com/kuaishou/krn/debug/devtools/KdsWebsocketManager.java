/*
 * Static entry points for a debug websocket server: start the server singleton once, schedule
 * delayed stops of trace collection followed by an upload of the trace JSON to the connected
 * client's address, and forward broadcast maps and per-key info strings to KdsWebsocketUtils.
 * Several methods do nothing unless the KdsWebsocketServer singleton reports a connection.
 */
package com.kuaishou.krn.debug.devtools;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.base.tracing.TracingManager;
import com.kuaishou.krn.KrnInternalManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

@Keep
public class KdsWebsocketManager {

    public static void startServer() {
        // When the patch proxy handles the call it returns true and the method body is skipped;
        // every method here begins with this check.
        if (PatchProxy.applyVoid(null, KdsWebsocketManager.class, "1")) {
            return;
        }
        KdsWebsocketServer kdsWebsocketServer = KdsWebsocketServer.getInstance();
        // The started flag blocks a second start() on the same singleton; it is set only after
        // start() returns.
        if (kdsWebsocketServer.isStarted()) {
            return;
        }
        kdsWebsocketServer.setReuseAddr(true);
        kdsWebsocketServer.start();
        kdsWebsocketServer.setStarted(true);
    }

    public static void tryStartTracing() {
        if (PatchProxy.applyVoid(null, KdsWebsocketManager.class, "2")) {
            return;
        }

        // Tracing only begins while a client is connected, so the delayed upload has an address to
        // go to.
        if (!KdsWebsocketServer.getInstance().isConnected()) {
            return;
        }

        if (!TracingManager.u()) {
            // 开始打点
            TracingManager.p(KrnInternalManager.getContext());
            TracingManager.B(TracingManager.TracingType.DEBUG);
        }

        // 10s后停止打点
        new Handler().postDelayed(() -> {
            // new Handler() binds to the calling thread's looper, so callers need one. After 10 *
            // 1000 = 10000 ms this rechecks TracingManager.u() before calling k() and uploading.
            if (!TracingManager.u()) {
                return;
            }
            TracingManager.k();
            uploadTraceJsonFile();
        }, 10 * 1000);
    }

    public static void uploadTraceJsonFileOnT3() {
        if (PatchProxy.applyVoid(null, KdsWebsocketManager.class, "3")) {
            return;
        }

        // Same delayed stop and upload as tryStartTracing, but it begins nothing itself, and the
        // delay comes from KdsWebsocketUtils.stopTimeMS.
        if (!KdsWebsocketServer.getInstance().isConnected()) {
            return;
        }

        // n 秒后停止打点
        new Handler().postDelayed(() -> {
            if (!TracingManager.u()) {
                return;
            }
            TracingManager.k();
            uploadTraceJsonFile();
        }, KdsWebsocketUtils.stopTimeMS);
    }


    public static void uploadTraceJsonFile() {
        if (PatchProxy.applyVoid(null, KdsWebsocketManager.class, "4")) {
            return;
        }
        // The client address is read when the upload runs, not when it was scheduled.
        KdsWebsocketUtils.getInstance().uploadTraceJsonFile(KrnInternalManager.getContext(),
                KdsWebsocketServer.getInstance().getClientAddress());
    }

    public static void broadcastMapData(Map<String, Object> map) {
        if (PatchProxy.applyVoidOneRefs(map, null, KdsWebsocketManager.class, "5")) {
            return;
        }
        // A null map throws here, since isEmpty() is called on it.
        if (map.isEmpty()) {
            // 空数据不广播
            return;
        }
        KdsWebsocketUtils.broadcast(map);
    }

    public static void addNetWorkInfoStr(String networkInfoStr) {
        if (PatchProxy.applyVoidOneRefs(networkInfoStr, null, KdsWebsocketManager.class, "6")) {
            return;
        }
        if (TextUtils.isEmpty(networkInfoStr)) {
            return;
        }

        // 只有建连情况下才录制
        boolean hasConnected = KdsWebsocketServer.getInstance().isConnected();
        if (!hasConnected) {
            return;
        }

        // Network info is stored under the fixed key "networks".
        addCommonInfoByMethodKey("networks", networkInfoStr);
    }

    public static void addCommonInfoByMethodKey(String methodKey, String jsonStr) {
        if (PatchProxy.applyVoidTwoRefs(methodKey, jsonStr, null, KdsWebsocketManager.class, "7")) {
            return;
        }
        KdsWebsocketUtils.addCommonInfoByMethodKey(methodKey, jsonStr);
    }

    public static boolean hasWebSocketConnected() {
        Object obj = PatchProxy.apply(null, KdsWebsocketManager.class, "8");
        // The PatchProxyResult.class sentinel means no patch handled the call; anything else is
        // the patched result.
        if (obj != PatchProxyResult.class) {
            return (boolean) obj;
        }
        return KdsWebsocketUtils.hasWebSocketConnected();
    }
}
