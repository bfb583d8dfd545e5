/*
 * Bridges events between a React Native side and the native EventBus in both directions.
 * RNToNativeEventEmitter parses a JSON message and, for "notifyFavoriteEvent", turns its
 * eventParam into a FavoriteEvent posted on the UI thread. nativeToRNEventEmitter stores a
 * listener under its event name and rootTag and, for three known names, subscribes this singleton
 * to EventBus. The @Subscribe methods then forward matching EventBus events to every listener
 * stored under their name, and release unsubscribes and drops all listeners.
 */
package com.kwai.theater.component.base.rn;

import com.google.gson.Gson;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.component.base.event.RecTabPageRefreshEvent;
import com.kwai.theater.component.base.event.SearchHistoryChangeEvent;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RNNativeEventEmitterManager {
    private static final String REFRESH_REC_DATA_EVENT = "refreshRecDataEvent";
    private static final String REGISTER_FAVORITE_EVENT = "registerFavoriteEvent";
    private static final String REGISTER_SEARCH_HISTORY_CHANGE_EVENT = "registerSearchHistoryChangeEvent";

    /**
     * Lazy-holder singleton: the JVM creates sInstance only when getInstance first touches Holder,
     * and class initialization makes that creation happen once.
     */
    public static final class Holder {
        private static final RNNativeEventEmitterManager sInstance = new RNNativeEventEmitterManager();

        private Holder() {
        }
    }

    /**
     * Keyed by event name, then by rootTag; registering the same name and rootTag again replaces
     * the earlier listener.
     */
    private Map<String, Map<Integer, IHostRNNativeEventEmitterListener>> mEventListeners = new ConcurrentHashMap<>();

    public static RNNativeEventEmitterManager getInstance() {
        return Holder.sInstance;
    }

    public void RNToNativeEventEmitter(String json, IHostRNNativeEventEmitterListener listener) {
        if (TextUtils.isEmpty(json)) return;

        // Defaults stay "" if the JSON is malformed, so the switch falls to default and nothing is
        // posted.
        String eventName = "";
        String eventParam = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            eventName = jsonObject.optString("eventName");
            eventParam = jsonObject.optString("eventParam");
        } catch (Throwable ignore) {
        }
        switch (eventName) {
            case "notifyFavoriteEvent":
                // Re-post the favorite event from RN on the main thread
                final String finalEventParam = eventParam;
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // A payload that fails to parse or post is swallowed, so that event is
                        // silently dropped.
                        try {
                            FavoriteEvent event = Gsons.KWAI_GSON.fromJson(finalEventParam, FavoriteEvent.class);
                            EventBus.getDefault().post(event);
                        } catch (Throwable ignore) {
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    public void nativeToRNEventEmitter(String json, IHostRNNativeEventEmitterListener listener) {
        if (TextUtils.isEmpty(json)) return;

        String eventName = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            eventName = jsonObject.optString("eventName");
            // optInt gives 0 when rootTag is absent, so callers that omit it share key 0 and
            // overwrite each other's listener.
            int rootTag = jsonObject.optInt("rootTag");
            // Get-or-create: a new inner map is stored by the put below, while an existing one is
            // updated in place and put back.
            Map<Integer, IHostRNNativeEventEmitterListener> emitterSuccessListenerMap = mEventListeners.get(eventName);
            if (emitterSuccessListenerMap == null) {
                emitterSuccessListenerMap = new HashMap<>();
            }
            emitterSuccessListenerMap.put(rootTag, listener);
            mEventListeners.put(eventName, emitterSuccessListenerMap);
        } catch (Throwable ignore) {
        }
        // The listener is stored even for names outside the switch below, but an empty name (bad
        // JSON or no eventName) stops here.
        if (TextUtils.isEmpty(eventName)) return;

        switch (eventName) {
            case REFRESH_REC_DATA_EVENT:
            case REGISTER_SEARCH_HISTORY_CHANGE_EVENT:
            case REGISTER_FAVORITE_EVENT:
                // EventBus throws if a subscriber registers twice, so the check lets several event
                // names or callers share one registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<String> tubeIdList = event.mTubeIdList;
        boolean isFavorite = event.isFavorite;
        List<TubeInfo> tubeInfoList = new ArrayList<>();
        // The default empty list means tubeInfoList is sent as an empty array, not null, when the
        // event carries none.
        if (!ObjectUtil.isEmpty(event.mTubeInfoList)) tubeInfoList = event.mTubeInfoList;

        Map<Integer, IHostRNNativeEventEmitterListener> emitterSuccessListenerMap = mEventListeners.get(REGISTER_FAVORITE_EVENT);
        if (emitterSuccessListenerMap != null) {
            try {
                Gson gson = new Gson();
                Map<String, Object> params = new HashMap<>();
                params.put("isFavorite", isFavorite);
                params.put("tubeIdList", tubeIdList);
                params.put("tubeInfoList", tubeInfoList);
                // Every listener under registerFavoriteEvent gets the same JSON object with
                // isFavorite, tubeIdList and tubeInfoList fields.
                for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> entry : emitterSuccessListenerMap.entrySet()) {
                    entry.getValue().emitterSuccess(gson.toJson(params));
                }
            } catch (Throwable throwable) {
                for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> entry : emitterSuccessListenerMap.entrySet()) {
                    entry.getValue().emitterFailed(throwable.getMessage(), 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRecDataEvent(RecTabPageRefreshEvent event) {
        // Only a refresh of the "REC_FEED_TUBE" page is forwarded, and listeners receive just the
        // literal "success".
        if ("REC_FEED_TUBE".equals(event.getPage())) {
            Map<Integer, IHostRNNativeEventEmitterListener> emitterSuccessListenerMap = mEventListeners.get(REFRESH_REC_DATA_EVENT);
            if (emitterSuccessListenerMap == null) return;
            for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> entry : emitterSuccessListenerMap.entrySet()) {
                IHostRNNativeEventEmitterListener listener = entry.getValue();
                if (listener != null) listener.emitterSuccess("success");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchHistoryChange(SearchHistoryChangeEvent event) {
        // Null events and events whose change flag is false are ignored.
        if (event != null && event.getChange()) {
            Map<Integer, IHostRNNativeEventEmitterListener> emitterSuccessListenerMap = mEventListeners.get(REGISTER_SEARCH_HISTORY_CHANGE_EVENT);
            if (emitterSuccessListenerMap != null) {
                for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> entry : emitterSuccessListenerMap.entrySet()) {
                    IHostRNNativeEventEmitterListener listener = entry.getValue();
                    if (listener != null) listener.emitterSuccess("success");
                }
            }
        }
    }

    /**
     * Stops forwarding and clears mEventListeners; a later nativeToRNEventEmitter call registers
     * again with its own listener.
     */
    public void release() {
        // Unregistering before clearing stops new subscriber callbacks from finding listeners that
        // are about to be dropped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mEventListeners.clear();
    }

}
