/*
 * Callback interface that receives the MoreButtonPresenter whose action was performed.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;

public interface MoreActionListener {
    void onAction(MoreButtonPresenter moreButton);
}
