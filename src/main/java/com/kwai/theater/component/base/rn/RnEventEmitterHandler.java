/*
 * Bridges favorite-state events between a React Native host and the app's EventBus through one
 * shared instance. handleRnEvent reads an eventName/eventParam JSON envelope and, for
 * notifyFavoriteEvent, decodes the parameter into a FavoriteEvent on a DelayedTask handed to
 * ThreadUtils, then passes it to the default EventBus. registerEvent stores the host listener in
 * emitterListener, and for registerFavoriteEvent it hooks this object to the EventBus.
 * onFavoriteEvent, the subscriber method, reports each FavoriteEvent it receives back to that
 * stored listener as JSON.
 */
package com.kwai.theater.component.base.rn;

import com.google.gson.Gson;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RnEventEmitterHandler {

    public IHostRNNativeEventEmitterListener emitterListener;

    /**
     * The holder class is initialized only when first touched, so the JVM's class-initialization
     * rules create INSTANCE lazily and exactly once.
     */
    public static final class SingletonHolder {
        public static final RnEventEmitterHandler INSTANCE = new RnEventEmitterHandler();

        public static RnEventEmitterHandler getInstance() {
            return RnEventEmitterHandler.SingletonHolder.INSTANCE;
        }
    }

    public static RnEventEmitterHandler getInstance() {
        return RnEventEmitterHandler.SingletonHolder.getInstance();
    }

    public void handleRnEvent(String eventParamJson,
            IHostRNNativeEventEmitterListener listener) {
        if (TextUtils.isEmpty(eventParamJson)) {
            return;
        }
        // Both default to empty, so malformed JSON falls through the switch without matching;
        // optString also yields empty for missing keys, so the switch never sees null.
        String eventName = "";
        String eventParam = "";
        try {
            JSONObject jsonObject = new JSONObject(eventParamJson);
            eventName = jsonObject.optString("eventName");
            eventParam = jsonObject.optString("eventParam");
        } catch (Throwable ignored) {
        }
        switch (eventName) {
            case "notifyFavoriteEvent":
                // The anonymous task can capture only an effectively final local, and eventParam
                // is reassigned inside the try.
                final String favoriteParam = eventParam;
                ThreadUtils.execute(new DelayedTask() {
                    @Override
                    public void doTask() {
                        FavoriteEvent event =
                                new Gson().fromJson(favoriteParam, FavoriteEvent.class);
                        EventBus.getDefault().j(event);
                    }
                });
        }
    }

    public void registerEvent(String eventParamJson,
            IHostRNNativeEventEmitterListener listener) {
        // The listener is replaced before the empty-payload check, so even an empty call swaps the
        // listener that onFavoriteEvent reports to.
        emitterListener = listener;
        if (TextUtils.isEmpty(eventParamJson)) {
            return;
        }
        String eventName = "";
        try {
            JSONObject jsonObject = new JSONObject(eventParamJson);
            eventName = jsonObject.optString("eventName");
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Any eventName other than registerFavoriteEvent is ignored.
        switch (eventName) {
            case "registerFavoriteEvent":
                if (!EventBus.getDefault().h(this)) {
                    EventBus.getDefault().o(this);
                }
                break;
            default:
                break;
        }
    }

    public void unregisterEvent() {
        if (EventBus.getDefault().h(this)) {
            EventBus.getDefault().r(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<String> tubeIdList = event.tubeIdList;
        boolean isFavorite = event.isFavorite;
        // The empty default makes the payload carry an empty array when the event has no tube
        // infos.
        List<TubeInfo> tubeInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(event.tubeInfoList)) {
            tubeInfoList = event.tubeInfoList;
        }
        if (emitterListener != null) {
            try {
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<>();
                map.put("isFavorite", isFavorite);
                map.put("tubeIdList", tubeIdList);
                map.put("tubeInfoList", tubeInfoList);
                // With isFavorite true, one id "a" and no infos, the result is
                // {"isFavorite":true,"tubeIdList":["a"],"tubeInfoList":[]}, with key order set by
                // the HashMap.
                emitterListener.emitterSuccess(gson.toJson(map));
            } catch (Throwable e) {
                // Any failure in serializing or emitting reaches the host as the exception message
                // with code 0.
                emitterListener.emitterFailed(e.getMessage(), 0);
            }
        }
    }
}
