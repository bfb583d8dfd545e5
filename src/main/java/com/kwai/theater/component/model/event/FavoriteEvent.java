/*
 * Favorite-change event with public fields and no constructor: senders set isFavorite and the two
 * lists, which start as false and null.
 */
package com.kwai.theater.component.model.event;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏剧
 */
public class FavoriteEvent implements Serializable {
    public boolean isFavorite;
    public List<String> mTubeIdList;
    public List<TubeInfo> mTubeInfoList;
}
