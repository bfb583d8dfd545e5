/*
 * A named JSON value, the type accepted by CrashReporter.addCustomKeyValue.
 */
package com.kwad.components.offline.api.core.api;

import org.json.JSONObject;

public interface CustomKeyValue {

	String getKey();

	JSONObject getValue();
}
