/*
 * Holds a route name string constant inside an annotation type.
 */
package com.kwai.theater.api.library.network.router;

public @interface RouterName {

    @SuppressWarnings("unused")
    String LIVE_WEBSOCKET = "live_native_websocket";
}
