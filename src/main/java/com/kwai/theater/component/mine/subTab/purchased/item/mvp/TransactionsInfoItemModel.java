/*
 * List item that holds a TransactionsInfo as its data. It also carries a public PackageModel
 * reference that presenters can read while binding.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TransactionsInfoItemModel extends RecyclerItem.BaseListItem<TransactionsInfo> {
    public PackageModel packageModel;
}
