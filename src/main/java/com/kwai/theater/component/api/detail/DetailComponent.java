/*
 * Component contract for the slide home: open it on an activity with parameters, report whether it
 * is shown, select a tab, and update it with a tube id, an episode id and an episode list.
 */
package com.kwai.theater.component.api.detail;

import android.app.Activity;

import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.framework.core.components.Component;

import java.util.List;

public interface DetailComponent extends Component {
    boolean isSlideHomeShown();

    void openSlideHome(Activity activity, SlideHomeParam slideHomeParam);

    void selectTab(String tabName);

    void updateSlideHome(SlideHomeParam slideHomeParam, String tubeId, String episodeId, List<PugcEpisodeInfo> list);
}
