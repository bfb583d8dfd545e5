/*
 * Callbacks for a detail page's enter, leave, pause and resume, each given position and
 * DetailInfo; the MainThread annotation marks all four for the main thread.
 */
package com.kwai.theater.component.api.detail.listener;

import androidx.annotation.MainThread;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailPageListener {
    @MainThread
    void onPageEnter(int position, DetailInfo detailInfo);

    @MainThread
    void onPageLeave(int position, DetailInfo detailInfo);

    @MainThread
    void onPagePause(int position, DetailInfo detailInfo);

    @MainThread
    void onPageResume(int position, DetailInfo detailInfo);
}
