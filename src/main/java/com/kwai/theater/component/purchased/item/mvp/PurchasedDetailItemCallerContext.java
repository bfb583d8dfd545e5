/*
 * Per-row context for purchased-detail rows. It extends the recycler row context with three links:
 * the page-level caller context, the list adapter and the page parameters.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailCallerContext;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedDetailItemCallerContext extends
        PresenterHolder.RecyclerContext<PurchasedInfo> {
    public PurchasedDetailCallerContext mPurchasedDetailCallerContext;
    public RecyclerAdapter<PurchasedInfo, ?> mRecyclerAdapter;
    /**
     * The info presenter reads mIsMineBuy from this in onBind, so it must be set before any row
     * binds.
     */
    public TubePurchasedDetailParam mPurchasedDetailParam;
}
