/*
 * Defines the contract for the sink behind EmotionLogger, with a built-in Default instance used
 * until another one is installed. DefaultImpl folds every path into log: the map form of logEvent
 * flattens the map into a JsonStringBuilder and calls the string form, which calls log, which
 * writes through Log.d. socialTrackerReport does nothing in the default implementation.
 */
package com.kwai.emotionsdk.log;

import com.kwai.robust.PatchProxy;
import com.velbeno.gifshow.util.JsonStringBuilder;
import com.velbeno.utility.Log;

import java.util.Map;

public interface IEmotionLogger {

    IEmotionLogger Default = new DefaultImpl();

    void logEvent(String eventTag, String eventData);

    void logEvent(String eventTag, Map<String, Object> eventData);

    void log(String eventTag, String content);

    void socialTrackerReport(String eventTag, int errorCode, String errorMsg, Map<String, String> eventData);

    class DefaultImpl implements IEmotionLogger {

        @Override
        public void logEvent(String eventTag, String eventData) {
            if (PatchProxy.applyVoidTwoRefs(eventTag, eventData, this, IEmotionLogger.DefaultImpl.class, "1")) {
                return;
            }
            log(eventTag, eventData);
        }

        @Override
        public void logEvent(String eventTag, Map<String, Object> eventData) {
            if (PatchProxy.applyVoidTwoRefs(eventTag, eventData, this, IEmotionLogger.DefaultImpl.class, "2")) {
                return;
            }
            JsonStringBuilder eventDataBuilder = JsonStringBuilder.newInstance();
            // eventData must not be null, because entrySet is called on it directly; each value
            // goes through String.valueOf, so a null value is stored as the text null.
            for (Map.Entry<String, Object> entry : eventData.entrySet()) {
                eventDataBuilder.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            // Calls this object's own string logEvent, so a subclass that overrides that method
            // also receives map events.
            logEvent(eventTag, eventDataBuilder.toString());
        }

        @Override
        public void log(String eventTag, String content) {
            if (PatchProxy.applyVoidTwoRefs(eventTag, content, this, IEmotionLogger.DefaultImpl.class, "3")) {
                return;
            }
            Log.d(eventTag, content);
        }

        @Override
        public void socialTrackerReport(String eventTag, int errorCode, String errorMsg, Map<String, String> eventData) {
        }
    }
}
