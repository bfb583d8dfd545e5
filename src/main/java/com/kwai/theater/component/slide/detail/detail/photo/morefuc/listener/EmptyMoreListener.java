/*
 * No-op MoreEventListener that ignores every action and every dismiss callback.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;

public class EmptyMoreListener implements MoreEventListener {

    @Override
    public void onAction(MoreButtonPresenter moreButton) {

    }

    @Override
    public void onDismiss() {

    }
}
