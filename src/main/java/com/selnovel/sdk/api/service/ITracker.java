/*
 * Event sink for plugin tracking. trackEvent takes an event name, such as one of the constants
 * below, with string key/value parameters.
 */
package com.selnovel.sdk.api.service;

import java.util.Map;

public interface ITracker {
    /**
     * The constants cover download, load, signature and hash checks, update request and response,
     * rollback and deletion.
     */
    String EVENT_PLUGIN_DOWNLOAD_START = "plugin_download_start";
    String EVENT_PLUGIN_DOWNLOAD_COMPLETE = "plugin_download_complete";
    String EVENT_PLUGIN_DOWNLOAD_FAILED = "plugin_download_failed";
    String EVENT_PLUGIN_LOAD_SUCCESS = "plugin_load_success";
    String EVENT_PLUGIN_LOAD_FAILED = "plugin_load_failed";
    String EVENT_PLUGIN_SIGNATURE_FAILED = "plugin_signature_failed";
    String EVENT_PLUGIN_HASH_FAILED = "plugin_hash_failed";
    String EVENT_PLUGIN_UPDATE_REQUEST = "plugin_update_request";
    String EVENT_PLUGIN_UPDATE_RESPONSE = "plugin_update_response";
    String EVENT_PLUGIN_ROLLBACK = "plugin_rollback";
    String EVENT_PLUGIN_DELETED = "plugin_deleted";

    void trackEvent(String event, Map<String, String> params);
}
