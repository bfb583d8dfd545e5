/*
 * Supplies the event namespace; the module argument is ignored, so every caller gets NAME_SPACE.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.event;

import androidx.annotation.NonNull;

public final class EventNameSpace {
    @NonNull
    public static String getNameSpace(EventBridgeModule module) {
        return EventBridgeModule.NAME_SPACE;
    }
}
