package com.kwai.theater.api.component.krn.multitab.helper;

import com.kwai.theater.api.component.krn.multitab.tips.TipsHelper;

/**
 * A TipsHelper that shows nothing; subclasses show the tips they have.
 */
public class SimpleTipsHelper implements TipsHelper {

    @Override
    public void showLoading(boolean firstPage) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideEmpty() {
    }

    @Override
    public void showError(boolean firstPage, Throwable error) {
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showNoMoreTips() {
    }

    @Override
    public void hideNoMoreTips() {
    }
}
