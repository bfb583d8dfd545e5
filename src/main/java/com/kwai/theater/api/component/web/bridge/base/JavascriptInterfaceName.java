/*
 * Holds the single JavaScript interface name constant used by the bridge.
 */
package com.kwai.theater.api.component.web.bridge.base;

public final class JavascriptInterfaceName {

    public static final String KWAI = "Kwai";
}
