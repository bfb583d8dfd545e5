/*
 * Sends one welfare event report per call through a single shared manager. reportEvent builds a
 * WelfareEventReportRequest and sends it asynchronously through Networking. On success it posts a
 * WatchTubeReportSuccessEvent to the default EventBus, but only for WATCH_TUBE events. Each
 * PatchProxy check returns early when a patch supplies a value other than the
 * PatchProxyResult.class sentinel.
 */
package com.kwai.theater.component.base.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.event.WatchTubeReportSuccessEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class TheaterWelfareCoinReportManager {

    public static TheaterWelfareCoinReportManager getInstance() {
        // A non-sentinel result from the proxy replaces the holder instance.
        Object result = PatchProxy.apply(null, TheaterWelfareCoinReportManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (TheaterWelfareCoinReportManager) result;
        }
        // The holder class is initialized lazily on first access, so the instance is created once.
        return Holder.sInstance;
    }

    public void reportEvent(@TheaterReportEventType String eventType, TheaterEventRequestData data) {
        if (PatchProxy.applyVoidTwoRefs(eventType, data, this, TheaterWelfareCoinReportManager.class, "2")) {
            return;
        }
        // No callback reports errors to the caller, so a failed request is silent here.
        new Networking<IRequest, BaseResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                return new WelfareEventReportRequest(eventType, data);
            }

            @NonNull
            @Override
            public BaseResultData parseData(String data) {
                Object result = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (BaseResultData) result;
                }
                BaseResultData resultData = new BaseResultData() {
                };
                // Empty or null response text yields an empty result object, and malformed JSON is
                // logged rather than thrown, so parsing never fails this request.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        resultData.parseJson(new JSONObject(data));
                    } catch (Throwable th) {
                        Logger.printStackTrace(th);
                    }
                }
                return resultData;
            }
        }.request(new RequestListenerAdapter<IRequest, BaseResultData>() {
            @Override
            public void onSuccess(@NonNull IRequest iRequest, @NonNull BaseResultData baseResultData) {
                if (PatchProxy.applyVoidTwoRefs(iRequest, baseResultData, this, getClass(), "1")) {
                    return;
                }
                // Other event types succeed without any notification.
                if (TextUtils.equals(eventType, TheaterReportEventType.WATCH_TUBE)) {
                    EventBus.getDefault().post(new WatchTubeReportSuccessEvent());
                }
            }
        });
    }

    private TheaterWelfareCoinReportManager() {
    }

    public static final class Holder {

        private static final TheaterWelfareCoinReportManager sInstance = new TheaterWelfareCoinReportManager();

        private Holder() {
        }
    }
}
