/*
 * Declares what a detail-panel Component offers callers: opening the detail page from an Activity
 * with a SlideHomeParam, opening the Pugc episode panel with a default episode, reporting whether
 * a panel is showing, and showing the detail or actors panel for a from string and position.
 */
package com.kwai.theater.component.api.detail;

import android.app.Activity;

import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.framework.core.components.Component;

import java.util.List;

public interface DetailPanelApi extends Component {

    void openDetailPage(Activity activity, SlideHomeParam slideHomeParam);

    void openPugcEpisodePanel(SlideHomeParam slideInfo, String tubeId, String defaultEpisodeId, List<PugcEpisodeInfo> tubeInfoList);

    boolean isPanelShowing();

    void showDetailPagePanel(String from, int position);

    void showActorsDetailPagePanel(String from, int position);

}
