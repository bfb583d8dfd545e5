/*
 * Keeps one shared registry, listenersByEvent, of RN-side listeners keyed by event name and then
 * by rootTag. registerListener fills it from a JSON string and, for three event names, subscribes
 * the instance to c_2.c(). The @Subscribe handlers then look up listeners by name and call
 * emitterSuccess. dispatchJsEvent works the other way, turning an RN message into a FavoriteEvent
 * passed to c_2.c().j. unregisterListener undoes both, so listeners must register again
 * afterwards.
 */
package com.kwai.theater.component.base.rn;

import com.google.gson.Gson;
import com.kwai.theater.api.host.common.IHostRNNativeEventEmitterListener;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.component.base.event.SearchHistoryChangeEvent;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mr.c_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*rn到native的 事件广播 统一管理*/
public class RnEventEmitterManager {

    /**
     * The outer key is the event name and the inner key is the rootTag; the outer map is
     * concurrent, while each inner map is a plain HashMap that is put back into it on every
     * registration.
     */
    public Map<String, Map<Integer, IHostRNNativeEventEmitterListener>> listenersByEvent = new ConcurrentHashMap<>();

    /**
     * INSTANCE is created when the holder class is first initialized, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final RnEventEmitterManager INSTANCE = new RnEventEmitterManager();

        public static RnEventEmitterManager getInstance() {
            return INSTANCE;
        }
    }

    public static RnEventEmitterManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * rnParam is a JSON object with eventName and eventParam strings; only notifyFavoriteEvent is
     * acted on, and autoEmitterListener is never called here.
     */
    public void dispatchJsEvent(String rnParam, IHostRNNativeEventEmitterListener autoEmitterListener) {
        if (TextUtils.isEmpty(rnParam)) {
            return;
        }
        String eventName = "";
        String eventParam = "";
        try {
            JSONObject jsonObject = new JSONObject(rnParam);
            eventName = jsonObject.optString("eventName");
            eventParam = jsonObject.optString("eventParam");
        } catch (Throwable th) {

        }
        // A parse failure leaves eventName as the empty string, so no case matches and the call
        // does nothing; optString does not return null, so the switch cannot throw on a null key.
        switch (eventName) {
            case "notifyFavoriteEvent": {
                // Copied into a local because eventParam is reassigned above, which means the
                // anonymous class cannot capture it.
                String param = eventParam;
                ThreadUtils.execute(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // Deserialization and posting run inside the TaskRunnable given to
                        // ThreadUtils.execute, and any error there is dropped silently.
                        try {
                            FavoriteEvent event = JsonHelper.gson.fromJson(param, FavoriteEvent.class);
                            c_2.c().j(event);
                        } catch (Throwable th) {
                        }
                    }
                });
                break;
            }

        }

    }


    /**
     * rnEventName is JSON, not a bare name: for example
     * {"eventName":"registerFavoriteEvent","rootTag":5} stores the listener at
     * listenersByEvent[registerFavoriteEvent][5], replacing any earlier listener for that rootTag;
     * a missing rootTag gives 0.
     */
    public void registerListener(String rnEventName, IHostRNNativeEventEmitterListener autoEmitterListener) {
        if (TextUtils.isEmpty(rnEventName)) {
            return;
        }
        {
            String eventName = "";
            try {
                JSONObject jsonObject = new JSONObject(rnEventName);
                eventName = jsonObject.optString("eventName");
                int rootTag = jsonObject.optInt("rootTag");
                Map<Integer, IHostRNNativeEventEmitterListener> map = listenersByEvent.get(eventName);
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put(rootTag, autoEmitterListener);
                listenersByEvent.put(eventName, map);
            } catch (Throwable th) {
            }
            // An empty name here comes from a parse failure or a missing eventName, and in that
            // case nothing is subscribed.
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            switch (eventName) {
                case "refreshRecDataEvent":
                case "registerSearchHistoryChangeEvent":
                case "registerFavoriteEvent":
                    // o(this) is called only while h(this) is false, so registering several event
                    // names or rootTags leads to a single o call until r is called.
                    if (!c_2.c().h(this)) {
                        c_2.c().o(this);
                    }
                    break;
            }
        }
    }

    /**
     * Unsubscribes from the bus and clears listenersByEvent, so a later subscription reaches only
     * listeners registered after this call.
     */
    public void unregisterListener() {
        if (c_2.c().h(this)) {
            c_2.c().r(this);
        }
        listenersByEvent.clear();
    }


    /**
     * Builds one payload holding isFavorite, tubeIdList and tubeInfoList, and sends its JSON to
     * every listener stored under registerFavoriteEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<String> mTubeIdList = event.mTubeIdList;

        boolean isFavorite = event.isFavorite;

        // Defaults to an empty list so that tubeInfoList is sent as an empty array when the event
        // has none.
        List<TubeInfo> mTubeInfoList = new ArrayList<>();
        if (!CollectionUtils3.isEmpty(event.mTubeInfoList)) {
            mTubeInfoList = event.mTubeInfoList;
        }

        Map<Integer, IHostRNNativeEventEmitterListener> listeners = listenersByEvent.get("registerFavoriteEvent");
        if (listeners != null) {
            try {

                Gson gson2 = new Gson();
                Map<String, Object> stringMap = new HashMap<>();
                stringMap.put("isFavorite", isFavorite);
                stringMap.put("tubeIdList", mTubeIdList);
                stringMap.put("tubeInfoList", mTubeInfoList);

                for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> view : listeners.entrySet()) {
                    IHostRNNativeEventEmitterListener listener = view.getValue();
                    listener.emitterSuccess(gson2.toJson(stringMap));
                }
            } catch (Throwable e) {
                // If building the JSON or any callback throws, every listener gets emitterFailed
                // with the exception message and code 0, including any listener already notified.
                for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> view : listeners.entrySet()) {
                    IHostRNNativeEventEmitterListener listener = view.getValue();
                    listener.emitterFailed(e.getMessage(), 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRecDataEvent(HomeRefreshDataEvent event) {
        if (event == null) {
            return;
        }
        // Only a refresh of the REC_FEED page is forwarded; listeners receive the fixed string
        // success, and null entries are skipped.
        String page = event.getPage();
        if (!"REC_FEED".equals(page)) {
            return;
        }
        Map<Integer, IHostRNNativeEventEmitterListener> listeners = listenersByEvent.get("refreshRecDataEvent");
        if (listeners == null) {
            return;
        }
        for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> view : listeners.entrySet()) {
            IHostRNNativeEventEmitterListener listener = view.getValue();
            if (listener != null) {
                listener.emitterSuccess("success");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchHistoryChange(SearchHistoryChangeEvent event) {
        if (event == null) {
            return;
        }
        // Events whose getChange is false are ignored; otherwise each non-null registered listener
        // gets the fixed string success.
        if (!event.getChange()) {
            return;
        }
        Map<Integer, IHostRNNativeEventEmitterListener> listeners = listenersByEvent.get("registerSearchHistoryChangeEvent");
        if (listeners == null) {
            return;
        }
        for (Map.Entry<Integer, IHostRNNativeEventEmitterListener> view : listeners.entrySet()) {
            IHostRNNativeEventEmitterListener listener = view.getValue();
            if (listener != null) {
                listener.emitterSuccess("success");
            }
        }
    }
}
