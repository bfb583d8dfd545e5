/*
 * Callbacks for the authorize dialog: onConfirm after authorization succeeds, onCancel otherwise.
 */
package com.kwai.theater.component.slide.detail.photo.authorize;

import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface AuthonrizeDialogListener extends BaseDialogListener {
    void onCancel();

    void onConfirm();
}
