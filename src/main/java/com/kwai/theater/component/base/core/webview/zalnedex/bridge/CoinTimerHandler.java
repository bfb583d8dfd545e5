/*
 * Streams coin amounts from the task component to JS. A JS call stores its callback and installs a
 * welfare listener on TaskComponent, which forwards each amount as JSON under coinAmount.
 * onDestroy clears the callback and pauses the task. Amounts that arrive after that are dropped by
 * the null check.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class CoinTimerHandler implements JsBridgeHandler {
    public JsBridgeCallback callback;

    @Override
    @NonNull
    public String getKey() {
        return "coinTimer";
    }

    /**
     * Replies on whatever thread the welfare listener fires on, without the main-thread post that
     * BaseListenerBridge uses. It replies only while a callback is set.
     */
    private void sendCoinAmount(int coinAmount) {
        Logger2.info("JsHandlerCoinTimer", "enter Listener");
        if (this.callback != null) {
            CoinTimerResult coinTimerResult = new CoinTimerResult();
            coinTimerResult.coinAmount = coinAmount;
            this.callback.onSuccess(coinTimerResult);
        }
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        Logger2.info("JsHandlerCoinTimer", "enter handleJsCall");
        this.callback = jsBridgeCallback;
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        // Without a task component the callback is still kept, but no amounts will ever arrive.
        if (taskComponent == null) {
            return;
        }
        taskComponent.setWelfareListener(coinAmount -> sendCoinAmount(coinAmount));
    }

    @Override
    public void onDestroy() {
        // The callback is cleared before the component lookup, so it is cleared even when no task
        // component exists.
        this.callback = null;
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        if (taskComponent == null) {
            return;
        }
        taskComponent.pauseTask();
    }

    public static final class CoinTimerResult implements JsonSerializable {

        public int coinAmount;

        @Override
        public void parseJson(@Nullable JSONObject jsonObject) {
        }

        @Override
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putInt(jsonObject, "coinAmount", this.coinAmount);
            return jsonObject;
        }
    }
}
