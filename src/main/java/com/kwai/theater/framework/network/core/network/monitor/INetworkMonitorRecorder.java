package com.kwai.theater.framework.network.core.network.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Records a request's timings; REQUEST_STATE marks the int that tells how the request ended. */
public interface INetworkMonitorRecorder {
    @Retention(RetentionPolicy.SOURCE)
    @interface REQUEST_STATE {
    }
}
