/*
 * List item that holds a PurchasedInfo as its data. It also carries a public PurchasedModel
 * reference that presenters can read while binding.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedModel;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedInfoItemModel
    extends RecyclerItem.BaseListItem<PurchasedInfo> {
    public PurchasedModel purchasedModel;
}
