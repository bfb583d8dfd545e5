/*
 * Per-row context for purchased items, carrying the bound PurchasedInfo plus references set by
 * PurchasedAdapter.bindItem.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedView;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedItemData extends RecyclerItemHolder.ItemHolder<PurchasedInfo> {

    /**
     * The owning page view, filled on every bind.
     */
    public PurchasedView fragmentPresenter;
    /**
     * The page's parameters, copied from the page view's param field.
     */
    public TubePurchasedDetailParam detailParam;
    /**
     * The list adapter, copied from the page view's adapter field.
     */
    public RecyclerAdapter<PurchasedInfo, ?> adapter;
}
