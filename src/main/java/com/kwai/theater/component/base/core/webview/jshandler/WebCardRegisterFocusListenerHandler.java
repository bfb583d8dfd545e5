package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.WebCardWindowFocusEventHolder},
 * which reads and writes its {@link WebCardWindowFocusEvent}: the window-focus event sent to a
 * card's page. Only the model the holder names stands here.
 */
public class WebCardRegisterFocusListenerHandler {

    @KsJson
    public static class WebCardWindowFocusEvent extends BaseJsonParse {
        public String windowFocusEvent;
    }
}
