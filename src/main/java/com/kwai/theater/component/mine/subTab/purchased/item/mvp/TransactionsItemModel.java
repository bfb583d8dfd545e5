/*
 * Base for transaction-row presenters, pairing TransactionsInfo with TransactionsItemData context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TransactionsItemModel extends RecyclerItemPresenter<TransactionsInfo, TransactionsItemData> {
}
