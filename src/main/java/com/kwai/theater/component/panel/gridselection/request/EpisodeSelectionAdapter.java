/*
 * Shows a drama's episodes as a grid of equal square cells, each cell driven by presenters that
 * read a per-item caller context. The constructor computes the cell side once from the screen
 * width, and onCreateItemView applies it to every inflated cell. onCreatePresenter attaches the
 * info and click presenters for the one view type the adapter reports. onBindRecyclerContext then
 * copies the panel-wide selection context, slide scene and selection parameters into each item's
 * context so those presenters can reach them.
 */
package com.kwai.theater.component.panel.gridselection.request;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.ct.widget.recycler.diff.AdTemplateDiffCallback;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.item.mvp.SelectionItemCallerContext;
import com.kwai.theater.component.panel.gridselection.item.presenter.SelectionItemClickPresenter;
import com.kwai.theater.component.panel.gridselection.item.presenter.SelectionItemInfoPresenter;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class EpisodeSelectionAdapter extends RecyclerAdapter<CtAdTemplate, SelectionItemCallerContext> {
    private static final int EPISODE_TYPE = 2;
    private final int mSize;
    private final SelectionCallerContext mSelectionCallerContext;

    public EpisodeSelectionAdapter(KSFragment ksFragment, RecyclerView recyclerView, SelectionCallerContext selectionCallerContext) {
        super(ksFragment, recyclerView, new AdTemplateDiffCallback());
        // Six square cells per row: screen width minus side margins and five gaps
        this.mSize = ((ViewUtils.getScreenWidth(ksFragment.getActivity()) - ViewUtils.dip2px(ksFragment.getActivity(), 19.0f) * 2) - ViewUtils.dip2px(ksFragment.getActivity(), 8.0f) * 5) / 6;
        this.mSelectionCallerContext = selectionCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int i) {
        View inflate = ViewUtils.inflate(viewGroup, R.layout.ksad_item_grid_episode_select, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        int i2 = this.mSize;
        // Width and height get the same value, so each cell is square whatever size the layout
        // file declares.
        layoutParams.width = i2;
        layoutParams.height = i2;
        inflate.setLayoutParams(layoutParams);
        return inflate;
    }

    @Override
    public Presenter onCreatePresenter(int i) {
        Presenter presenter = new Presenter();
        // getItemViewType always returns 2, so every row gets both presenters; any other type
        // would get an empty presenter.
        if (i == 2) {
            presenter.addPresenter(new SelectionItemInfoPresenter());
            presenter.addPresenter(new SelectionItemClickPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(SelectionItemCallerContext selectionItemCallerContext, int i) {
        // Base binding runs first, then the panel-wide fields are copied in, so item presenters
        // see the same scene and selection parameters as the panel.
        super.onBindRecyclerContext(selectionItemCallerContext, i);
        selectionItemCallerContext.mSelectionCallerContext = this.mSelectionCallerContext;
        SelectionCallerContext selectionCallerContext = this.mSelectionCallerContext;
        selectionItemCallerContext.mSlideScene = selectionCallerContext.mSlideScene;
        selectionItemCallerContext.mSelectionParam = selectionCallerContext.mSelectionParam;
    }

    @Override
    public SelectionItemCallerContext onCreateCallerContext() {
        return new SelectionItemCallerContext();
    }

    @Override
    public int getItemViewType(int i) {
        return 2;
    }
}
