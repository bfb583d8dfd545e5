/*
 * Adds onConfirm, which DislikePanelDialog calls after its submit request finishes, to
 * DialogCallback.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.base.compact.DialogCallback;

public interface DislikeConfirmListener extends DialogCallback {
  void onConfirm();
}
