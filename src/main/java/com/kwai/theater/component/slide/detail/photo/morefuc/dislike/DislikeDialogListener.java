/*
 * Dialog callback that extends BaseDialogListener with one extra onConfirm hook.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface DislikeDialogListener extends BaseDialogListener {

    void onConfirm();
}
