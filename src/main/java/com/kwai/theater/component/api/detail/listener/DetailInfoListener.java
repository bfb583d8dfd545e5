/*
 * Receives DetailInfoDispatcher's callbacks for detail info being loaded and later updated.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailInfoListener {

    void onDetailInfoLoaded(DetailInfo detailInfo);

    void onDetailInfoUpdated(DetailInfo detailInfo);
}
