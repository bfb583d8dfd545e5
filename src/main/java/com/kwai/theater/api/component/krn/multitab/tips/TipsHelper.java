package com.kwai.theater.api.component.krn.multitab.tips;

/**
 * Shows a list page's state tips: loading, empty, error and the end of the list.
 */
public interface TipsHelper {

    void showLoading(boolean firstPage);

    void hideLoading();

    void showEmpty();

    void hideEmpty();

    void showError(boolean firstPage, Throwable error);

    void hideError();

    void showNoMoreTips();

    void hideNoMoreTips();
}
