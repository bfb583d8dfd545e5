/*
 * Handles the page's "removeCalendarEventByTime" call. The request JSON is parsed into a list of
 * start times, which is handed to CalendarUtils.removeEventsByStartTime. No result or error is
 * ever sent back to the page.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.base.annotation.TargetAppVersion;
import com.kwai.theater.component.base.utils.CalendarUtils;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 移除日历事件
 */
@TargetAppVersion("2.7.4.1")
public class RemoveCalendarEventBridge implements JsBridgeHandler {

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // Any exception, whether from a bad payload or from the calendar removal, is printed and
        // reported through ServiceProvider instead of being returned to the page.
        try {
            RemoveCalendarEventParams params = new RemoveCalendarEventParams();
            params.parseJson(new JSONObject(data));
            // A missing or empty times list skips the calendar call entirely.
            if (!CollectionUtils.isEmpty(params.times)) {
                CalendarUtils.removeEventsByStartTime(params.times);
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
            ServiceProvider.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
    }

    @NonNull
    @Override
    public String getKey() {
        return "removeCalendarEventByTime";
    }

    @KsJson
    public static final class RemoveCalendarEventParams extends JsonModel {
        public List<Long> times;
    }
}
