/*
 * Gives empty bodies for all four DetailStateListener callbacks, so a subclass can override just
 * the show, hide, expand or collapse event it needs.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailStateAdapter implements DetailStateListener {
    @Override
    public void onDetailPageShow(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onDetailPageHide(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onDetailPageExpand(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onDetailPageCollapse(int position, DetailInfo detailInfo) {
    }
}
