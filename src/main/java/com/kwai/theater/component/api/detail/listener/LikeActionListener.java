/*
 * Callbacks fired when a like is added to or removed from a DetailInfo.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface LikeActionListener {
    void onLikeAdd(DetailInfo detailInfo);

    void onLikeRemove(DetailInfo detailInfo);
}
