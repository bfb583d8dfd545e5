/*
 * Adapter for the episode grid that builds square item views sized to the panel and gives each
 * item a presenter chain that shows episode info and handles clicks. The cell side is fixed at
 * construction from the dialog type. Type 3 uses the landscape item layout with a 43 dp side, and
 * any other type divides the screen width into six columns. Every item reports view type 2. When
 * an item is bound, its caller context gets the shared selection context, slide scene and
 * selection parameters.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.request;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.diff.AdTemplateDiffCallback;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.SelectionItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter.SelectionItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter.SelectionItemInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class EpisodeSelectionAdapter extends RecyclerAdapter<DetailInfo, SelectionItemCallerContext> {
    private static final int EPISODE_TYPE = 2;

    private final SelectionCallerContext mSelectionCallerContext;
    private final int mSize;
    private final boolean mIsLandscape;

    public EpisodeSelectionAdapter(BaseKSFragment fragment, RecyclerView recyclerView, SelectionCallerContext selectionCallerContext) {
        super(fragment, recyclerView, new AdTemplateDiffCallback());
        mSelectionCallerContext = selectionCallerContext;
        // Type 3 selects both the landscape item layout and the fixed cell size.
        mIsLandscape = selectionCallerContext.mHalfScreenDialogType == 3;
        // Six columns need two 19 dp side margins and five 8 dp gaps. On a 1080 px screen at
        // density 3 that gives (1080 - 114 - 120) / 6 = 141 px. The field is final, so a later
        // change in screen width does not resize cells.
        if (mIsLandscape) {
            this.mSize = ViewUtils.dip2px(fragment.getActivity(), 43.0f);
        } else {
            this.mSize = (ViewUtils.getScreenWidth(fragment.getActivity()) - 2 * ViewUtils.dip2px(fragment.getActivity(), 19.0f) - 5 * ViewUtils.dip2px(fragment.getActivity(), 8.0f)) / 6;
        }
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(EpisodeSelectionAdapter.class, "1", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        View view = ViewUtils.inflate(viewGroup, mIsLandscape ? R.layout.ksad_item_grid_episode_select_landscape : R.layout.ksad_item_grid_episode_select, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height are both set to mSize, so each cell is square whatever the layout XML
        // declares.
        layoutParams.width = mSize;
        layoutParams.height = mSize;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(EpisodeSelectionAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }

        Presenter presenter = new Presenter();
        // Only type 2 gets the info and click presenters. Because getItemViewType always returns
        // 2, every item receives both.
        if (viewType == EPISODE_TYPE) {
            presenter.addPresenter(new SelectionItemInfoPresenter());
            presenter.addPresenter(new SelectionItemClickPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(SelectionItemCallerContext selectionItemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(EpisodeSelectionAdapter.class, "4", this, selectionItemCallerContext, position)) {
            return;
        }
        // super runs first; then the item context gets references to the shared selection context,
        // scene and parameters, so item presenters read them from their own context.
        super.onBindRecyclerContext(selectionItemCallerContext, position);
        selectionItemCallerContext.mSelectionCallerContext = mSelectionCallerContext;
        selectionItemCallerContext.mSlideScene = mSelectionCallerContext.mSlideScene;
        selectionItemCallerContext.mSelectionParam = mSelectionCallerContext.mSelectionParam;
    }

    @Override
    public SelectionItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, EpisodeSelectionAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (SelectionItemCallerContext) result;
        }
        return  new SelectionItemCallerContext();
    }

    @Override
    public int getItemViewType(int position) {
        return EPISODE_TYPE;
    }
}
