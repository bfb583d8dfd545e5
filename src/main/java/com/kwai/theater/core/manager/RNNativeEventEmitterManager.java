/*
 * Relays favorite-state events between a React Native side and native code through EventBus.
 * RNToNativeEventEmitter reads eventName and eventParam from a JSON string. For
 * notifyFavoriteEvent it builds a FavoriteEvent from eventParam on the UI thread and gives it to
 * EventBus. nativeToRNEventEmitter stores the host listener, and for registerFavoriteEvent it
 * passes this singleton to EventBus.c().o. The @Subscribe method onFavoriteEvent then sends each
 * FavoriteEvent to that listener as JSON.
 */
package com.kwai.theater.core.manager;

import com.google.gson.Gson;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * RN与Native的事件监听管理类
 */
public class RNNativeEventEmitterManager {

    /**
     * Written by every nativeToRNEventEmitter call, read by onFavoriteEvent and cleared by
     * release, so only the most recent caller's listener receives forwarded events.
     */
    private IHostRNNativeEventEmitterListener mIHostRNNativeEventEmitterListener;

    public static RNNativeEventEmitterManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Lazy holder: the JVM creates sInstance once, thread-safely, when getInstance first touches
     * this class.
     */
    public static final class Holder {
        private static final RNNativeEventEmitterManager sInstance = new RNNativeEventEmitterManager();

        private Holder() {
        }
    }

    /**
     * RN到Native的事件监听
     */
    public void RNToNativeEventEmitter(String params, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Both stay empty when parsing fails or a key is absent, since optString yields an empty
        // string. The switch then matches no case and nothing happens.
        String eventName = "", eventParam = "";
        try {
            JSONObject paramsJsonObj = new JSONObject(params);
            eventName = paramsJsonObj.optString("eventName");
            eventParam = paramsJsonObj.optString("eventParam");
        } catch (Throwable e) {

        }
        switch (eventName) {
            case "notifyFavoriteEvent":
                // A copy is needed because eventParam is reassigned above and so cannot be
                // captured by the anonymous class.
                String finalEventParam = eventParam;
                Utils.postOnUiThread(new SafeRunnable() {//抛回主线程处理
                    @Override
                    public void doTask() {
                        FavoriteEvent favoriteEvent = new Gson().fromJson(finalEventParam, FavoriteEvent.class);
                        EventBus.c().j(favoriteEvent);
                    }
                });
                break;
        }

    }

    /**
     * native到RN的事件监听
     */
    public void nativeToRNEventEmitter(String params, IHostRNNativeEventEmitterListener iHostRNNativeEventEmitterListener) {
        // Stored before the empty-params check, so even a call with empty params replaces the
        // listener that onFavoriteEvent uses.
        mIHostRNNativeEventEmitterListener = iHostRNNativeEventEmitterListener;
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String eventName = "";
        try {
            JSONObject paramsJsonObj = new JSONObject(params);
            eventName = paramsJsonObj.optString("eventName");
        } catch (Throwable e) {

        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "registerFavoriteEvent":
                if (!EventBus.c().h(this)) {
                    EventBus.c().o(this);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread per ThreadMode.MAIN. With isFavorite true, one id "7" and no
     * tube infos, the listener gets JSON with isFavorite true, tubeIdList ["7"] and tubeInfoList
     * []. Key order is not fixed because a HashMap is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<String> tubeIdList = event.mTubeIdList;
        boolean isFavorite = event.isFavorite;
        List<TubeInfo> tubeInfoList = new ArrayList<>();
        // Unless ObjectUtil.isEmpty reports the event's info list empty, it replaces the fresh
        // ArrayList, which would otherwise be sent as an empty JSON array.
        if (!ObjectUtil.isEmpty(event.mTubeInfoList)) {
            tubeInfoList = event.mTubeInfoList;
        }

        if (mIHostRNNativeEventEmitterListener != null) {
            try {
                Gson gson = new Gson();
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("isFavorite", isFavorite);
                eventMap.put("tubeIdList", tubeIdList);
                eventMap.put("tubeInfoList", tubeInfoList);
                mIHostRNNativeEventEmitterListener.emitterSuccess(gson.toJson(eventMap));
            } catch (Throwable throwable) {
                mIHostRNNativeEventEmitterListener.emitterFailed(throwable.getMessage(), 0);
            }
        }
    }

    /**
     * Unregisters only if registered, which makes repeated release calls harmless, and drops the
     * listener. After this, nothing is forwarded until "registerFavoriteEvent" comes in again.
     */
    public void release() {
        if (EventBus.c().h(this)) {
            EventBus.c().r(this);
        }
        mIHostRNNativeEventEmitterListener = null;
    }
}
