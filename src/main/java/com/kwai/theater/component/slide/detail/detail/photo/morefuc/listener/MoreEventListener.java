/*
 * Adds onAction, which receives the acting MoreButtonPresenter, to DialogCallback, so one listener
 * handles both button actions and dialog events such as onDismiss.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.framework.base.compact.DialogCallback;

public interface MoreEventListener extends DialogCallback {
    void onAction(MoreButtonPresenter moreButton);
}
