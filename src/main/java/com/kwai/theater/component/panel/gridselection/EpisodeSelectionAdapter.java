/*
 * Supplies the cells of an episode-selection grid, where each CtAdTemplate item is shown in a
 * square view sized so six fit across the screen. Every cell gets an info presenter and a click
 * presenter. Before the presenters run, each bind copies fields from the one shared
 * TubePanelCallerContext onto that item's own caller context, so every cell reads the same panel
 * state. Item lists are compared with AdTemplateDiffCallback.
 */
package com.kwai.theater.component.panel.gridselection;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.ct.widget.recycler.diff.AdTemplateDiffCallback;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.choose.item.presenter.EpisodeSelectionChooseItemClickPresenter;
import com.kwai.theater.component.panel.gridselection.choose.item.presenter.EpisodeSelectionChooseItemInfoPresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.tube.panel.choose.item.mvp.TubeEpisodeChooseItemCallerContext;
import com.kwai.theater.component.tube.panel.mvp.TubePanelCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class EpisodeSelectionAdapter extends RecyclerAdapter<CtAdTemplate, TubeEpisodeChooseItemCallerContext> {

    private static final int EPISODE_TYPE = 2;
    private final int mSize;
    private final TubePanelCallerContext mTubePanelCallerContext;

    public EpisodeSelectionAdapter(KSFragment kSFragment, RecyclerView recyclerView, TubePanelCallerContext tubePanelCallerContext) {
        // Worked cell size: on a 1080px-wide screen at 3x density, (1080 − 57×2 − 24×5) / 6 = 846
        // / 6 = 141px. Integer division drops any remainder, so the six cells can fall a few
        // pixels short of the full width.
        super(kSFragment, recyclerView, new AdTemplateDiffCallback());
        // Square cell for a six-column grid: screen width minus 19dp padding on each side and five 8dp gaps
        mSize = (ViewUtils.getScreenWidth(kSFragment.getActivity()) - ViewUtils.dip2px(kSFragment.getActivity(), 19f) * 2
                - ViewUtils.dip2px(kSFragment.getActivity(), 8) * 5) / 6;
        mTubePanelCallerContext = tubePanelCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.ksad_item_grid_episode_select, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height are both forced to mSize, so every cell is square whatever size the
        // layout file declares.
        layoutParams.width = layoutParams.height = mSize;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        // getItemViewType always returns EPISODE_TYPE, so every cell gets both presenters, and any
        // other type would get an empty presenter.
        if (viewType == EPISODE_TYPE) {
            presenter.addPresenter(new EpisodeSelectionChooseItemInfoPresenter());
            presenter.addPresenter(new EpisodeSelectionChooseItemClickPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(TubeEpisodeChooseItemCallerContext tubeEpisodeChooseItemCallerContext, int i) {
        // The base binding runs first, then the panel's scene and choose parameter are copied on
        // every bind, so the item presenters can read panel state from their own context.
        super.onBindRecyclerContext(tubeEpisodeChooseItemCallerContext, i);
        tubeEpisodeChooseItemCallerContext.mTubePanelCallerContext = mTubePanelCallerContext;
        tubeEpisodeChooseItemCallerContext.mSlideScene = mTubePanelCallerContext.mSlideScene;
        tubeEpisodeChooseItemCallerContext.mTubeEpisodeChooseParam = mTubePanelCallerContext.mTubeEpisodeChooseParam;
    }

    @Override
    public TubeEpisodeChooseItemCallerContext onCreateCallerContext() {
        return new TubeEpisodeChooseItemCallerContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses one view type, the one onCreatePresenter checks for.
        return EPISODE_TYPE;
    }
}
