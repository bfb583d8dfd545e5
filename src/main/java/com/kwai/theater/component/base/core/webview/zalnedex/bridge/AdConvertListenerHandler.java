/*
 * Relays ad conversion events to a JavaScript listener. A JS registration stores its callback and
 * subscribes one shared AdConvertCallback with AdClickHelper. Each conversion is then posted to
 * the main thread and delivered as a JSON object holding the creative id. onDestroy unsubscribes
 * that same callback instance.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONObject;

public class AdConvertListenerHandler extends BaseListenerBridge {
    /**
     * Holds the JS callback for this handler. The inherited callback field and its pending queue
     * are not used here, so conversions that arrive before registration are dropped rather than
     * queued.
     */
    public JsBridgeCallback callback2;

    public AdConvertCallback convertCallback = new AdConvertCallback() {
        @Override
        public void onConvert(final long creativeId) {
            if (AdConvertListenerHandler.this.callback2 != null) {
                // Delivery is posted to the main thread. For example, a conversion for creative 42
                // reaches JS as an object whose creativeId is 42.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdConvertData adConvertData = new AdConvertData();
                        adConvertData.creativeId = creativeId;
                        AdConvertListenerHandler.this.callback2.onSuccess(adConvertData);
                    }
                });
            }
        }
    };

    @Override
    @NonNull
    public String getKey() {
        return "registerAdConvertListener";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        this.callback2 = jsBridgeCallback;
        // The same listener instance is passed here and in onDestroy, so removeAdConvertListener
        // can match it.
        AdClickHelper.addAdConvertListener(this.convertCallback);
    }

    @Override
    public void onDestroy() {
        AdClickHelper.removeAdConvertListener(this.convertCallback);
    }

    public static class AdConvertData implements JsonSerializable {
        public long creativeId;

        @Override
        public void parseJson(@Nullable JSONObject jsonObject) {
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putLong(jsonObject, "creativeId", this.creativeId);
            return jsonObject;
        }
    }

    public interface AdConvertCallback {
        void onConvert(long creativeId);
    }
}
