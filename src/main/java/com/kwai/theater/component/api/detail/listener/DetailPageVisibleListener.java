/*
 * Callbacks for a detail page turning visible or invisible, each given position, DetailInfo and an
 * Activity.
 */
package com.kwai.theater.component.api.detail.listener;

import android.app.Activity;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailPageVisibleListener {
    void onPageInvisible(int position, DetailInfo detailInfo, Activity activity);

    void onPageVisible(int position, DetailInfo detailInfo, Activity activity);
}
