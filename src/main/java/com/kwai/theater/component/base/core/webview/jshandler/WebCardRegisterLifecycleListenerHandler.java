package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The lifecycle listener that a web or TK card registers ("registerLifecycleListener"): its page
 * tells it when it starts and ends showing or hiding, and when it becomes visible or invisible.
 * Events sent before the card registered are kept and sent on registration.
 */
public class WebCardRegisterLifecycleListenerHandler extends BaseListenerBridge {

    @NonNull
    @Override
    public String getKey() {
        return "registerLifecycleListener";
    }

    public void onShowStart() {
        notifyStatus("showStart");
    }

    public void onShowEnd() {
        notifyStatus("showEnd");
    }

    public void onHideStart() {
        notifyStatus("hideStart");
    }

    public void onHideEnd() {
        notifyStatus("hideEnd");
    }

    public void onPageVisiable() {
        notifyStatus("pageVisiable");
    }

    public void onPageInvisiable() {
        notifyStatus("pageInvisiable");
    }

    private void notifyStatus(String status) {
        LifecycleStatus lifecycleStatus = new LifecycleStatus();
        lifecycleStatus.lifeStatus = status;
        dispatch(lifecycleStatus);
    }

    public static final class LifecycleStatus implements JsonSerializable {
        public String lifeStatus;

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putString(json, "lifeStatus", lifeStatus);
            return json;
        }

        @Override
        public void parseJson(JSONObject json) {
        }
    }
}
