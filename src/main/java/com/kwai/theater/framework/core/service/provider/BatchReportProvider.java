/*
 * Contract for reporting the installed app list and app change events, given as JSON with a change
 * type.
 */
package com.kwai.theater.framework.core.service.provider;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface BatchReportProvider {
    void reportAppList();

    void reportAppChangeInfo(@NonNull JSONObject object, int changeType);
}
