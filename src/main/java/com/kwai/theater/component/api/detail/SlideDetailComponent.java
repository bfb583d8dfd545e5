/*
 * Contract for the slide-detail component, a Components type: it opens tube and preview slide
 * pages from a SlideHomeParam, saves a tube's last watched episode, shows an actors panel and
 * reports whether the preview activity is resumed.
 */
package com.kwai.theater.component.api.detail;

import android.app.Activity;

import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.framework.core.components.Components;

import java.util.List;

public interface SlideDetailComponent extends Components {
    void openTubeSlidePage(Activity activity, SlideHomeParam param);

    void saveDetailLastWatch(String tubeId, int episodeNumber);

    void showActorsDetailPagePanel(String tubeId, int position);

    void openPreviewSlidePage(SlideHomeParam param, String tubeId, String tubeName, List<PugcEpisodeInfo> episodeList);

    boolean isPreviewActivityResumed();
}
