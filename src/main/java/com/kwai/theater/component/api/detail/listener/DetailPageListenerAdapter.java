/*
 * Gives an empty body to every DetailPageListener callback, so a subclass overrides only the
 * events it needs. The class is abstract yet declares no abstract method, so it can only be used
 * through a subclass.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailPageListenerAdapter implements DetailPageListener {
    @Override // com.kwai.theater.component.api.detail.listener.DetailPageListener
    public void onPageEnter(int position, DetailInfo detailInfo) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailPageListener
    public void onPageLeave(int position, DetailInfo detailInfo) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailPageListener
    public void onPagePause(int position, DetailInfo detailInfo) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailPageListener
    public void onPageResume(int position, DetailInfo detailInfo) {
    }
}
