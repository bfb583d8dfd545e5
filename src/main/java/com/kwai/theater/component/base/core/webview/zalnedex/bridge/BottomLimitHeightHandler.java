/*
 * Answers a JS query for a bottom height limit. It asks the injected HeightProvider and replies
 * once with that value as JSON under the key height.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class BottomLimitHeightHandler extends BaseListenerBridge {
    public final HeightProvider heightProvider;

    /**
     * getHeight is marked main-thread, and handleJsCall calls it directly, so JS calls must arrive
     * on the main thread.
     */
    public interface HeightProvider {
        @MainThread
        int getHeight();
    }

    public BottomLimitHeightHandler(HeightProvider heightProvider) {
        this.heightProvider = heightProvider;
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        BottomLimitHeightData bottomLimitHeightData = new BottomLimitHeightData();
        HeightProvider heightProvider = this.heightProvider;
        if (heightProvider != null) {
            bottomLimitHeightData.height = heightProvider.getHeight();
            jsBridgeCallback.onSuccess(bottomLimitHeightData);
        }
    }

    @Override
    @NonNull
    public String getKey() {
        return "getBottomLimitHeight";
    }

    @Override
    public void onDestroy() {
    }

    public static class BottomLimitHeightData implements JsonSerializable {
        public int height;

        @Override
        public void parseJson(@Nullable JSONObject jsonObject) {
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putInt(jsonObject, "height", this.height);
            return jsonObject;
        }
    }
}
