package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.SignCalendarStatusInfoHolder},
 * which reads and writes its {@link SignCalendarStatusInfo}: the sign-in calendar reminder's
 * status sent to the page. Only the model the holder names stands here.
 */
public class JsHandlerSignCalendarReminderStatus {

    @KsJson
    public static class SignCalendarStatusInfo extends BaseJsonParse {
        public int signCalendarStatus;
    }
}
