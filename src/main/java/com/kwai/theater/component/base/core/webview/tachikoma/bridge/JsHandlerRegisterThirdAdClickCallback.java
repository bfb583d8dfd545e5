package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The click callback that a TK card registers ("registerThirdAdClickCallback"): its page tells it
 * when the union ad's SDK reports a click on the card's views. The key is named after the handler,
 * not known from the code.
 */
public class JsHandlerRegisterThirdAdClickCallback extends JsSendDataHandler {

    public void onClick() {
        setData(new JsonModel());
    }

    @NonNull
    @Override
    public String getKey() {
        return "registerThirdAdClickCallback";
    }
}
