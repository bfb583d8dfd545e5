/*
 * Relays the outcome of a permission request to a video picker presenter: success starts its
 * permission-gated video setup, while an error is only logged.
 */
package com.kwai.theater.component.uploader.picker.presenter;

import com.kwai.theater.component.base.utils.PermissionUtils;
import com.kwai.theater.core.log.Logger;

import org.jetbrains.annotations.Nullable;

public final class VideoPickerLoadPresenterSetUpVideosClosure1x1 implements PermissionUtils.PermissionCallback {
    public final VideoPickerLoadPresenter presenter;

    public VideoPickerLoadPresenterSetUpVideosClosure1x1(VideoPickerLoadPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null message is logged as the text null, and the presenter is not called on this path.
     */
    public void onError(@Nullable String message) {
        Logger.i("uploadVideo", "queryVideosWithPermission onError: " + message);
    }

    public void onSuccess() {
        this.presenter.setUpVideosWithPermission();
    }
}
