/*
 * Adapter for the purchased list. For each created view it inflates a layout chosen by the current
 * theme style. Each row gets a composite presenter whose display, click and exposure children
 * share one PurchasedItemData. After the base binding, bindItem copies references from the owning
 * PurchasedView onto that item data, so the item presenters can reach page-level state. Diffing
 * goes through PurchasedDiffCallback.
 */
package com.kwai.theater.component.mine.subTab.purchased.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedItemClickPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedItemExposurePresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.PurchasedItemPresenter;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedView;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class PurchasedAdapter
        extends RecyclerAdapter<PurchasedInfo, PurchasedItemData> {

    /**
     * Owning page view. bindItem reads its param and adapter fields for every row, so it must be
     * set before any row is bound.
     */
    public final PurchasedView presenter;

    public PurchasedAdapter(
            KSFragment fragment, RecyclerView recyclerView, PurchasedView presenter) {
        super(fragment, recyclerView, new PurchasedDiffCallback());
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(ViewGroup viewGroup, int viewType) {
        int layoutId;
        // The theme is checked when a view is created, not on each bind, so a style switch only
        // affects rows inflated afterwards.
        if (ThemeUtils.isNewStyle()) {
            layoutId = MineLayoutIds.purchased_item_new;
        } else {
            layoutId = MineLayoutIds.purchased_item;
        }
        return ViewUtils2.inflateLayout(viewGroup, layoutId, false);
    }

    @Override
    public Presenter createItemPresenter(int viewType) {
        // Each row gets fresh child presenters. All three read the same item data that bindItem
        // fills.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PurchasedItemPresenter());
        presenter.addPresenter(new PurchasedItemClickPresenter());
        presenter.addPresenter(new PurchasedItemExposurePresenter());
        return presenter;
    }

    @Override
    public void bindItem(PurchasedItemData data, int pos) {
        // The base binding runs first, and then the page-level references are written again on
        // every bind, so each row always holds the current ones.
        super.bindItem(data, pos);

        data.fragmentPresenter = presenter;
        data.detailParam = presenter.param;
        data.adapter = presenter.adapter;
    }

    @Override
    public PurchasedItemData createItemModel() {
        return new PurchasedItemData();
    }
}
