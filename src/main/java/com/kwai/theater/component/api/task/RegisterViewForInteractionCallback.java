/*
 * No-argument success callback, passed into WelfareComponent.notifyActionTaskAdShow.
 */
package com.kwai.theater.component.api.task;

public interface RegisterViewForInteractionCallback {
    void onSuccess();
}
