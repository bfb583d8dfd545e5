/*
 * Detail-page show, hide, expand and collapse callbacks; each is annotated @MainThread, so
 * implementations may touch UI directly and callers must dispatch on the main thread.
 */
package com.kwai.theater.component.api.detail.listener;

import androidx.annotation.MainThread;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailStateListener {

    @MainThread
    void onDetailPageShow(int position, DetailInfo detailInfo);

    @MainThread
    void onDetailPageHide(int position, DetailInfo detailInfo);

    @MainThread
    void onDetailPageExpand(int position, DetailInfo detailInfo);

    @MainThread
    void onDetailPageCollapse(int position, DetailInfo detailInfo);
}
