/*
 * Supplies empty bodies for the enter, exit, change and refresh callbacks of DetailPageListener,
 * so a subclass overrides only the ones it needs. Each callback receives the item position and its
 * DetailInfo.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailPageAdapter implements DetailPageListener {

    @Override
    public void onEnter(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onExit(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onChange(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onRefresh(int position, DetailInfo mDetailInfo) {
    }
}
