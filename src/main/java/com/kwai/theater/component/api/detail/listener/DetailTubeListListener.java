/*
 * Receives DetailDataDispatcher's posted callbacks for a loaded tube list and for loaded detail
 * info.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface DetailTubeListListener {

    void onTubeListLoaded(List<TubeInfo> tubeList);

    void onDetailInfoLoaded(DetailInfo detailInfo);

}
