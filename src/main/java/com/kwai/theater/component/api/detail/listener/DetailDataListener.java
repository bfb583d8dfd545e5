/*
 * Callback notified when a list of tubes finishes loading and when a single detail loads.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface DetailDataListener {
    void onTubesLoaded(List<TubeInfo> tubes);

    void onDetailLoaded(DetailInfo detailInfo);
}
