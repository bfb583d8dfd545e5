/*
 * Connects a novel hint popup's view lifecycle to its loading presenter. View creation is
 * delegated to a static factory on NovelHintLoadingPresenter, using the presenter and hint data
 * captured at construction, and view teardown keeps the interface's default behaviour.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class NovelHintViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final NovelHintLoadingPresenter presenter;

    public final NovelHintData hintData;

    public NovelHintViewStateCallback(NovelHintLoadingPresenter presenter,
                                      NovelHintData hintData) {
        this.presenter = presenter;
        this.hintData = hintData;
    }

    @Override
    public final View onCreateView(Popup popup,
                                   LayoutInflater inflater,
                                   ViewGroup viewGroup,
                                   Bundle bundle) {
        // The presenter is passed in explicitly because the factory is static; the popup,
        // inflater, parent and bundle are forwarded unchanged.
        return NovelHintLoadingPresenter.createHintView(presenter, hintData, popup, inflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
