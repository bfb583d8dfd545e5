/*
 * One custom key and its JSON value, passed to ExceptionGatherer.addCustomMessage.
 */
package com.kwai.theater.framework.core.service.provider;

import org.json.JSONObject;

public interface CrashCustomKeyValue {
    String getKey();

    JSONObject getValue();
}
