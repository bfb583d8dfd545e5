/*
 * Callbacks from PhotoAuthorizeDialog: onConfirm after authorization succeeds, onCancel on failure
 * and most other outcomes.
 */
package com.kwai.theater.component.slide.detail.detail.photo.authorize;

import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface AuthonrizeDialogListener extends BaseDialogListener {
    void onCancel();

    void onConfirm();
}
