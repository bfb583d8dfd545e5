/*
 * Recycler adapter that lists TubeInfo entries inside a hot-page module. The owning presenter
 * passes an item style at construction, and createItemModel stamps that style onto each
 * HotTubeItem. Each row gets a layout picked by the current theme and a composite presenter with
 * view, click and show children. HotSearchRankPresenter builds it with style 4, and
 * HotTubePresenter builds it with style 3.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.search.SearchLayoutIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeItem;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.HotTubeClickPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.HotTubeShowPresenter;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter.HotTubeViewPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class HotTubeAdapter extends BaseRecyclerAdapter<TubeInfo, HotTubeItem> {
    /**
     * Read each time createItemModel runs, so a later change reaches only models created after it.
     */
    public int itemStyle;

    public HotTubeAdapter(RecyclerView recyclerView, int itemStyle) {
        super(null, recyclerView);
        this.itemStyle = itemStyle;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The theme is checked on every call, so only views inflated after a theme switch get the
        // other layout.
        return ViewUtils2.inflate(viewGroup, ThemeUtils.isAlternateStyle() ? SearchLayoutIds.hotTubeItemAlternate : SearchLayoutIds.hotTubeItem, false);
    }

    @Override
    public HotTubeItem createItemModel() {
        HotTubeItem hotTubeItem = new HotTubeItem();
        // For example, an adapter built with style 4 yields models whose type is 4.
        hotTubeItem.type = this.itemStyle;
        return hotTubeItem;
    }

    @Override
    public Presenter onCreateItemPresenter(int viewType) {
        // Each call builds a new composite holding the view, click and show child presenters,
        // added in that order.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HotTubeViewPresenter());
        presenter.addPresenter(new HotTubeClickPresenter());
        presenter.addPresenter(new HotTubeShowPresenter());
        return presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns 1, so all rows share one view type, and both onCreateItemView and
        // onCreateItemPresenter ignore their viewType argument.
        return 1;
    }
}
