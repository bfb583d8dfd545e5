package com.kwai.adclient.kscommerciallogger.abs;

/** Where the commercial logger uploads its lines; the app hands one in at init. */
public interface UploadLogHelper {
    void logCustomEvent(String key, String value);

    void logCustomEventRatio(String key, String value);

    void logCustomEventWithRatio(float ratio, String key, String value);
}
