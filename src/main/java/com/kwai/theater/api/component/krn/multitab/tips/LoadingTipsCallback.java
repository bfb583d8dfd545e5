/*
 * Contract for a view that switches between loading, content, error and empty states, reports a
 * load result and can be marked retryable.
 */
package com.kwai.theater.api.component.krn.multitab.tips;

public interface LoadingTipsCallback {
    void setRetryable(boolean retryable);

    void onLoadResult(boolean success, Throwable throwable);

    void hideLoading();

    void showLoading();

    void showContent();

    void showError();

    void showEmpty();
}
