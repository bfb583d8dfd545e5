/*
 * Adapts a list of collected TubeInfo items to a RecyclerView, using TubeInfoDiffCallback to
 * compare items. It inflates one of two item layouts depending on the theme and builds a composite
 * presenter for each row. On each bind it copies the shared detail view model, its detail param
 * and its adapter into the row's item model, so the row presenters can reach them.
 */
package com.kwai.theater.component.mine.subTab.chase.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemModel;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.TubeCollectItemPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.TubeItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.presenter.TubeItemShowPresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.TubeCollectDetailViewModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TubeCollectAdapter extends RecyclerAdapter<TubeInfo, TubeCollectItemModel> {
    /**
     * Shared by every row. Its detailParam and adapter are read again at every bind, so later
     * changes to them reach rows as they are rebound.
     */
    public final TubeCollectDetailViewModel presenter;

    public TubeCollectAdapter(KSFragment fragment, RecyclerView recyclerView, TubeCollectDetailViewModel presenter) {
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        this.presenter = presenter;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        int layoutId = ThemeUtils.useAlternateItemLayout() ? MineLayoutIds.tube_collect_item_alternate : MineLayoutIds.tube_collect_item;
        return ViewUtils2.inflateLayout(parent, layoutId, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // Each row gets its own parent presenter, holding the collect, info and show presenters in
        // that order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeCollectItemPresenter());
        presenter.addPresenter(new TubeItemInfoPresenter());
        presenter.addPresenter(new TubeItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindItem(TubeCollectItemModel model, int position) {
        // The base bind runs first, and only then are the shared references set on the model.
        super.onBindItem(model, position);
        model.tubePresenter = presenter;
        model.collectDetailParam = presenter.detailParam;
        model.adapter = presenter.adapter;
    }

    @Override
    public TubeCollectItemModel createItemModel() {
        return new TubeCollectItemModel();
    }
}
