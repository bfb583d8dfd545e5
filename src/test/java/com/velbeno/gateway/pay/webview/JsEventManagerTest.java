package com.velbeno.gateway.pay.webview;

import static org.junit.Assert.assertEquals;

import com.kwai.theater.api.component.web.bridge.base.JsEmitParameter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JsEventManagerTest {

    /**
     * A listener that unregisters itself while handling an event does not stop the event from
     * reaching the listeners after it.
     */
    @Test
    public void listenerUnregisteringItselfDoesNotStopDispatch() {
        final JsEventManager manager = JsEventManager.getInstance();
        final List<JsEmitParameter> received = new ArrayList<>();
        JsNativeEventCommunication once = new JsNativeEventCommunication() {
            @Override
            public void onEvent(JsEmitParameter parameter) {
                manager.unRegister(this);
            }
        };
        JsNativeEventCommunication second = received::add;
        manager.register(once);
        manager.register(second);
        try {
            JsEmitParameter parameter = new JsEmitParameter();
            manager.onEvent(parameter);
            assertEquals(1, received.size());
        } finally {
            manager.unRegister(once);
            manager.unRegister(second);
        }
    }
}
