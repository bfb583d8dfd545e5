/*
 * Bridges download state for several ad creatives to a web page. Each JS call to handleJsCall
 * names a creative id, stores the JS callback under that id, and attaches one listener for that id
 * to whichever helper the DownloadHelperHolder returns, trying the ad download helper before the
 * APK helper. Listener events pass through notifyDownloadProgress, which builds a DownloadProgress
 * and sends it to the callback stored for the id at that moment. After onDestroy empties the
 * callback map, listener events find no callback and are dropped.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadListener;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.download.core.download.helper.AppDownloadListener;
import com.kwai.theater.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MultiDownloadProgressListenerHandler implements JsHandler {
    /**
     * Source of the per-creative helpers; when it is null, handleJsCall stores nothing and sends
     * no reply to the caller.
     */
    private DownloadHelperHolder mHolder;
    /**
     * Keyed by creative id. A later registration for the same id replaces the earlier callback, so
     * only the most recent JS caller hears about that id.
     */
    private Map<Long, JsCallback> mCallbackFunctionMap;
    /**
     * Keyed by creative id. The listener made for that id, added again on each registration.
     */
    private Map<Long, Object> mListeners;

    /**
     * Payload sent to JS for each download event. The STATUS_ values match the literal codes the
     * listener classes below pass, for example 3 for progress and 7 for installed.
     */
    public static final class DownloadProgress implements IJsonParse {
        public static final int STATUS_UNKNOWN = 0;
        public static final int STATUS_IDLE = 1;
        public static final int STATUS_DOWNLOAD_START = 2;
        public static final int STATUS_DOWNLOADING = 3;
        public static final int STATUS_PAUSED = 4;
        public static final int STATUS_DOWNLOAD_FINISH = 5;
        public static final int STATUS_DOWNLOAD_FAILED = 6;
        public static final int STATUS_INSTALLED = 7;

        public int status;
        public float progress;
        /**
         * notifyDownloadProgress never sets totalBytes or creativeId, so both go out as 0.
         */
        public long totalBytes;
        public long creativeId;

        @Override // com.kwai.theater.framework.core.json.IJsonParse
        public JSONObject toJson() {
            // The PatchProxy hook may supply the whole result; the normal body runs only when it
            // returns the PatchProxyResult.class sentinel, and the same pattern guards the other
            // methods.
            Object result = PatchProxy.apply(this, DownloadProgress.class, "1");
            if (result != PatchProxyResult.class) {
                return (JSONObject) result;
            }

            // All four fields are written, so an event with status 3 and progress 42 becomes
            // progress 42.0, status 3, totalBytes 0 and creativeId 0.
            JSONObject jsonObject = new JSONObject();
            JsonHelper.putValue(jsonObject, "progress", this.progress);
            JsonHelper.putValue(jsonObject, "status", this.status);
            JsonHelper.putValue(jsonObject, "totalBytes", this.totalBytes);
            JsonHelper.putValue(jsonObject, "creativeId", this.creativeId);
            return jsonObject;
        }

        /**
         * Reading is a no-op; the object is only sent out.
         */
        @Override // com.kwai.theater.framework.core.json.IJsonParse
        public void parseJson(@Nullable JSONObject jsonObject) {
        }

        public DownloadProgress() {
        }
    }

    public MultiDownloadProgressListenerHandler(DownloadHelperHolder downloadHelperHolder) {
        if (PatchProxy.applyVoidOneRefs(downloadHelperHolder, this, MultiDownloadProgressListenerHandler.class, "1")) {
            return;
        }

        this.mCallbackFunctionMap = new HashMap<>();
        this.mListeners = new HashMap<>();
        this.mHolder = downloadHelperHolder;
    }

    /**
     * Returns a new listener on every call; handleJsCall caches the result in mListeners so that
     * one instance per id is reused.
     */
    private AdDownloadListener getAdDownloadListener(long creativeId) {
        Object result = PatchProxy.applyLong(MultiDownloadProgressListenerHandler.class, "4", this, creativeId);
        if (result != PatchProxyResult.class) {
            return (AdDownloadListener) result;
        }

        return new AdDownloadListenerWithCreativeId(creativeId);
    }

    /**
     * Same as getAdDownloadListener, but for the APK helper's listener type.
     */
    private AppDownloadListener getAppDownloadListener(long creativeId) {
        Object result = PatchProxy.applyLong(MultiDownloadProgressListenerHandler.class, "5", this, creativeId);
        if (result != PatchProxyResult.class) {
            return (AppDownloadListener) result;
        }

        return new AppDownloadListenerWithCreativeId(creativeId);
    }

    /**
     * The callback is looked up at event time rather than held by the listener, so a newly
     * registered callback takes over at once and a cleared map silences events. Integer progress
     * from the listeners is widened to float.
     */
    private void notifyDownloadProgress(int status, float progress, long creativeId) {
        if (PatchProxy.isSupport(MultiDownloadProgressListenerHandler.class) && PatchProxy.applyVoidThreeRefs(status, progress, creativeId, this, MultiDownloadProgressListenerHandler.class, "6")) {
            return;
        }

        // No entry, because the id was never registered or the map was cleared by onDestroy, means
        // the event is dropped.
        JsCallback jsCallback = this.mCallbackFunctionMap.get(creativeId);
        if (jsCallback != null) {
            DownloadProgress downloadProgress = new DownloadProgress();
            downloadProgress.progress = progress;
            downloadProgress.status = status;
            jsCallback.onSuccess(downloadProgress);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handleJsCall(String params, @NonNull JsCallback jsCallback) {
        if (PatchProxy.applyVoidTwoRefs(params, jsCallback, this, MultiDownloadProgressListenerHandler.class, "2")) {
            return;
        }

        // Null or empty params fail at once with code -1, before any parsing.
        if (TextUtils.isEmpty(params)) {
            jsCallback.onError(-1, "data is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            CreativeIdData creativeIdData = new CreativeIdData();
            creativeIdData.parseJson(jsonObject);
            // Stays -1 from the CreativeIdData constructor unless parseJson sets it, so a call
            // without an id registers under -1.
            long creativeId = creativeIdData.creativeId;

            Logger.i("ActionTask", "MultiDownloadProgressListenerHandler creativeId: " + creativeId);
            if (this.mHolder != null) {
                // The callback is stored before the helper lookup, so it stays recorded even when
                // neither helper exists for the id and no listener is attached.
                this.mCallbackFunctionMap.put(creativeId, jsCallback);
                AdDownloadHelper adDownloadHelper = this.mHolder.getAdDownloadHelper(creativeId);
                if (adDownloadHelper != null) {
                    Logger.i("ActionTask", "MultiDownloadProgressListenerHandler kwai get, creativeId: " + creativeId);
                    // One listener is made per id. Repeated registrations for the same id add it
                    // again, which the helper ignores except to send the current status, and it
                    // looks up the single current callback.
                    Object listener = this.mListeners.get(creativeId);
                    // An AppDownloadListener cached earlier for the same id is also replaced here,
                    // so the cast below always holds.
                    if (!(listener instanceof AdDownloadListener)) {
                        this.mListeners.put(creativeId, listener = getAdDownloadListener(creativeId));
                    }
                    adDownloadHelper.addAdDownloadListener((AdDownloadListener) listener);
                    return;
                }
                // Reached only when no ad helper exists for the id.
                ApkDownloadHelper apkDownloadHelper = this.mHolder.getApkDownloadHelper(creativeId);
                if (apkDownloadHelper != null) {
                    Logger.i("ActionTask", "MultiDownloadProgressListenerHandler union get");
                    Object listener = this.mListeners.get(creativeId);
                    // Same type check as the ad branch, replacing a cached AdDownloadListener so
                    // the cast holds.
                    if (!(listener instanceof AppDownloadListener)) {
                        this.mListeners.put(creativeId, listener = getAppDownloadListener(creativeId));
                    }
                    apkDownloadHelper.addAdDownloadListener((AppDownloadListener) listener);
                }
            }
        } catch (Exception e) {
            // JSON errors and any other failure go both to the JS caller with code -1 and to the
            // SDK exception reporter.
            jsCallback.onError(-1, e.getMessage());
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, MultiDownloadProgressListenerHandler.class, "3")) {
            return;
        }

        // Only callbacks are cleared. Cached listeners stay attached to their helpers and in
        // mListeners, so a later registration for the same id reuses them.
        this.mCallbackFunctionMap.clear();
    }

    @KsJson
    public static class CreativeIdData extends BaseJsonParse {
        public long creativeId;

        public CreativeIdData() {
            if (PatchProxy.applyVoid(this, CreativeIdData.class, "1")) {
                return;
            }

            // -1 is the value kept when the params carry no id.
            this.creativeId = -1;
        }
    }

    @NonNull
    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public String getKey() {
        // Name under which JS calls this handler.
        return "registerMultiDownloadProgressListener";
    }

    /**
     * Turns each ad download event into a status code for its creative id and passes it to
     * notifyDownloadProgress of the enclosing handler. Events without a progress value send 0.
     */
    public class AdDownloadListenerWithCreativeId implements AdDownloadListener {
        public long creativeId = 0;

        public AdDownloadListenerWithCreativeId(long creativeId) {
            this.creativeId = creativeId;
        }

        @Override
        public void onDownloadFailed() {
            if (PatchProxy.applyVoid(this, AdDownloadListenerWithCreativeId.class, "6")) {
                return;
            }

            // 6 is STATUS_DOWNLOAD_FAILED.
            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(6, 0.0f, this.creativeId);
        }

        @Override
        public void onDownloadFinished() {
            if (PatchProxy.applyVoid(this, AdDownloadListenerWithCreativeId.class, "5")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(5, 0.0f, this.creativeId);
        }

        @Override
        public void onDownloadPaused(int progress) {
            if (PatchProxy.applyVoidInt(AdDownloadListenerWithCreativeId.class, "4", this, progress)) {
                return;
            }

            // Paused carries the last progress value; for example, onDownloadPaused(42) sends
            // status 4 with progress 42.0.
            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(4, progress, this.creativeId);
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (PatchProxy.applyVoidInt(AdDownloadListenerWithCreativeId.class, "3", this, progress)) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(3, progress, this.creativeId);
        }

        @Override
        public void onDownloadStarted() {
            if (PatchProxy.applyVoid(this, AdDownloadListenerWithCreativeId.class, "2")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(2, 0.0f, this.creativeId);
        }

        @Override
        public void onIdle() {
            if (PatchProxy.applyVoid(this, AdDownloadListenerWithCreativeId.class, "1")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(1, 0.0f, this.creativeId);
        }

        @Override
        public void onInstalled() {
            if (PatchProxy.applyVoid(this, AdDownloadListenerWithCreativeId.class, "7")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(7, 0.0f, this.creativeId);
        }
    }


    /**
     * Uses the same mapping for APK downloads: onPaused gives 4, onProgressUpdate gives 3 and
     * onInstalled gives 7.
     */
    public class AppDownloadListenerWithCreativeId implements AppDownloadListener {
        public long creativeId = 0;

        public AppDownloadListenerWithCreativeId(long creativeId) {
            this.creativeId = creativeId;
        }

        @Override
        public void onDownloadFailed() {
            if (PatchProxy.applyVoid(this, AppDownloadListenerWithCreativeId.class, "7")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(6, 0.0f, this.creativeId);
        }

        @Override
        public void onDownloadFinished() {
            if (PatchProxy.applyVoid(this, AppDownloadListenerWithCreativeId.class, "5")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(5, 0.0f, this.creativeId);
        }

        @Override
        public void onDownloadStarted() {
            if (PatchProxy.applyVoid(this, AppDownloadListenerWithCreativeId.class, "2")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(2, 0.0f, this.creativeId);
        }

        @Override
        public void onIdle() {
            if (PatchProxy.applyVoid(this, AppDownloadListenerWithCreativeId.class, "1")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(1, 0.0f, this.creativeId);
        }

        @Override
        public void onInstalled() {
            if (PatchProxy.applyVoid(this, AppDownloadListenerWithCreativeId.class, "6")) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(7, 0.0f, this.creativeId);
        }

        @Override
        public void onPaused(int progress) {
            if (PatchProxy.applyVoidInt(AppDownloadListenerWithCreativeId.class, "3", this, progress)) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(4, progress, this.creativeId);
        }

        @Override
        public void onProgressUpdate(int progress) {
            if (PatchProxy.applyVoidInt(AppDownloadListenerWithCreativeId.class, "4", this, progress)) {
                return;
            }

            MultiDownloadProgressListenerHandler.this.notifyDownloadProgress(3, progress, this.creativeId);
        }
    }
}
