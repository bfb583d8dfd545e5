/*
 * No-argument completion callback that PopupComponent adds and removes as a popup listener.
 */
package com.kwai.theater.component.api.task;

public interface TaskCompleteListener {
    void onComplete();
}
