/*
 * Single no-argument callback, registered and unregistered through WelfareComponent's listener
 * methods.
 */
package com.kwai.theater.component.api.task;

public interface ManualTaskListener {
    void taskUpdate();
}
