/*
 * Extends DialogListener with one argument-free onConfirm callback.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.base.compact.DialogListener;

public interface DislikeConfirmCallback extends DialogListener {
    void onConfirm();
}
