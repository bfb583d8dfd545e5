/*
 * Receives panel show and dismiss events, with position and detail info, from
 * DetailEventDispatcher.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailPanelListener {

    void onPanelShow(int position, DetailInfo detailInfo);

    void onPanelDismiss(int position, DetailInfo detailInfo);
}
