/*
 * No-argument success signal, passed to TaskComponent.notifySuccess with a type.
 */
package com.kwai.theater.component.api.task;

public interface TaskSuccessCallback {
    void onSuccess();
}
