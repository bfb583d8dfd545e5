/*
 * Base for purchased-row presenters that pairs PurchasedInfo data with PurchasedItemData context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public class PurchasedItemModel extends RecyclerItemPresenter<PurchasedInfo, PurchasedItemData> {
}
