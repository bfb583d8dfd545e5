/*
 * Shared model passed to the introduction presenters as their caller context. It holds the scene,
 * the owning panel fragment, the panel parameters, and the widgets and adapters for the tab and
 * episode selectors. Presenters read and assign these public fields directly.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.mvp;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.IntroductionPanelFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectAdapter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.TabSelectAdapter;
import com.kwai.theater.framework.core.mvp.BaseModel;

import java.util.List;

public class IntroductionView extends BaseModel {
    public SlideLocalScene localScene;
    public IntroductionPanelFragment introductionPanel;

    /**
     * ActorPresenter reads mEnterTemplate.tubeInfo and mIsFullPage from this object, so both must
     * be set before its onBind runs.
     */
    public DetailPagePanelParam panelParam;

    public TabSelectAdapter tabSelectAdapter;
    public TextView textView;
    public RecyclerView recyclerView;
    public EpisodeSelectAdapter tabSelector;
    public List<EpisodeSelectInfo> tabItems;
    public List<TubeTab> gridTabItems;
    public VisibleHelper visibleHelper;

    /**
     * Does nothing, so every field keeps its value when the model is reset.
     */
    @Override
    public void reset() {

    }
}
