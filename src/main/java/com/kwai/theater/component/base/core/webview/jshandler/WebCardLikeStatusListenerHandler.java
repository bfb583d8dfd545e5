package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The like listener that an ad's TK card registers ("registerLikeStatusListener"): its page tells it
 * when the viewer likes the ad (a double tap or a run of taps on the page), so the card can show
 * the like. A like before the card registered is sent on registration.
 */
public class WebCardLikeStatusListenerHandler extends BaseListenerBridge {

    @NonNull
    @Override
    public String getKey() {
        return "registerLikeStatusListener";
    }

    public void onLike() {
        LikeStatus likeStatus = new LikeStatus();
        likeStatus.isLike = true;
        dispatch(likeStatus);
    }

    public static final class LikeStatus implements JsonSerializable {
        public boolean isLike;

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putBoolean(json, "isLike", isLike);
            return json;
        }

        @Override
        public void parseJson(JSONObject json) {
        }
    }
}
