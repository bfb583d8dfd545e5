/*
 * Per-row context handed to purchased-list item presenters. It carries the row state inherited
 * from RecyclerContext and adds links back to the list's page context, its adapter and its detail
 * parameters.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedDetailItemCallerContext extends PresenterHolder.RecyclerContext<PurchasedInfo> {

    public PurchasedDetailCallerContext mPurchasedDetailCallerContext;

    /**
     * The adapter is typed on PurchasedInfo rows, and the wildcard leaves its second type
     * parameter open.
     */
    public RecyclerAdapter<PurchasedInfo, ?> mRecyclerAdapter;

    public TubePurchasedDetailParam mPurchasedDetailParam;
}
