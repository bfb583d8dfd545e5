/*
 * Supplies the three-column history grid. Each row gets the phone or the large-screen item layout,
 * one composite of four item presenters, and a TubeHistoryItem holder. bindItem fills that holder
 * with the page's TubeHistoryPresenter, its detail parameter and its adapter, so the item
 * presenters can reach page-level state. TubeInfoDiffCallback decides how list changes are diffed.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItem;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.TubeHistoryItemClickPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.TubeHistoryItemCollectPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.TubeHistoryItemCoverPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.item.presenter.TubeHistoryItemProgressPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.TubeHistoryPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TubeHistoryAdapter extends RecyclerAdapter<TubeInfo, TubeHistoryItem> {

    public final TubeHistoryPresenter presenter;

    /**
     * The presenter is the fragment's caller context. bindItem reads its detailParam and adapter
     * on every bind, so it must not be null by the time rows bind.
     */
    public TubeHistoryAdapter(KSFragment fragment, RecyclerView recyclerView, TubeHistoryPresenter presenter) {
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        this.presenter = presenter;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        int layoutId = MineLayoutIds.tubeHistoryItem;
        // This must agree with the fragment's getLayoutResId, which picks the large page layout
        // under the same check.
        if (ThemeUtils.isLargeScreen()) {
            layoutId = MineLayoutIds.tubeHistoryItemLarge;
        }
        return ViewUtils2.inflateLayout(parent, layoutId, false);
    }

    @Override
    public Presenter createPresenters(int viewType) {
        // A fresh composite is built per view type. The click and collect presenters both look up
        // MineIds.iconId, and both set that view's visibility from editMode.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeHistoryItemClickPresenter());
        presenter.addPresenter(new TubeHistoryItemCoverPresenter());
        presenter.addPresenter(new TubeHistoryItemCollectPresenter());
        presenter.addPresenter(new TubeHistoryItemProgressPresenter());
        return presenter;
    }

    @Override
    public void bindItem(TubeHistoryItem item, int position) {
        super.bindItem(item, position);
        // These fields are reassigned after super.bindItem on every bind, because holders are
        // reused across positions. The item presenters' onBind reads holder.historyPresenter and
        // holder.detailParam.
        item.historyPresenter = presenter;
        item.detailParam = presenter.detailParam;
        item.adapter = presenter.adapter;
    }

    @Override
    public TubeHistoryItem createItem() {
        return new TubeHistoryItem();
    }
}
