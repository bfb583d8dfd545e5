/*
 * Dialog callback contract for the dislike flow, adding a confirm hook to the base dialog
 * listener.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface DislikeDialogListener extends BaseDialogListener {
    void onConfirm();
}
