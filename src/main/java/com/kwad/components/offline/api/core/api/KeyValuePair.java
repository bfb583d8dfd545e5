/*
 * A String key with a JSON value, the payload of ReportListener.reportEvent.
 */
package com.kwad.components.offline.api.core.api;

import org.json.JSONObject;

public interface KeyValuePair {
    String getKey();
    JSONObject getValue();
}
