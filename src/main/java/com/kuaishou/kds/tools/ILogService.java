/*
 * Receives custom and statistics events tagged with a scene and an event id. The nested default
 * implementation, which KdsConfig.Builder uses when none is set, writes both to the info log.
 */
package com.kuaishou.kds.tools;

import android.util.Log;

import java.util.Map;

public interface ILogService {

    void handleLogCustomEvent(int scene, String eventId, Map<String, Object> params);

    void handleLogCustomStatEvent(int scene, String eventId, Map<String, Object> params);

    class DefaultLogService implements ILogService {
        private static final String TAG = "DefaultLogService";
        @Override
        public void handleLogCustomEvent(int scene, String eventId, Map<String, Object> params) {
            // A null params map is logged as empty text instead of "null".
            Log.i(TAG, "handleLogCustomEvent == " + eventId + " : " + (params != null ? params.toString() : ""));
        }

        @Override
        public void handleLogCustomStatEvent(int scene, String eventId, Map<String, Object> params) {
            Log.i(TAG, "handleLogCustomStatEvent == " + eventId + " : " + (params != null ? params.toString() : ""));
        }
    }
}
