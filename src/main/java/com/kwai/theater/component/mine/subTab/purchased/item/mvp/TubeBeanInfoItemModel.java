/*
 * List item that holds a TubeBeanInfo as its data. It also carries a public TransactionsBeanModel
 * reference that presenters can read while binding.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionsBeanModel;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanInfoItemModel
    extends RecyclerItem.BaseListItem<TubeBeanInfo> {
    public TransactionsBeanModel transactionsBeanModel;
}
