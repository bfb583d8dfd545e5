/*
 * Gives every PageListObserver callback an empty body, so a subclass overrides only the events it
 * needs; being abstract, it must be subclassed to be used.
 */
package com.kwai.theater.component.base.pagelist;

/**
 * 观察器适配器
 */
public abstract class PageListObserverAdapter implements PageListObserver {
    @Override
    public void onError(boolean firstPageLoad, int errorCode, String errorMsg) {
    }

    @Override
    public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
    }

    @Override
    public void onPageListDataModified(boolean allNewList) {
    }

    @Override
    public void onStartLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
    }
}
