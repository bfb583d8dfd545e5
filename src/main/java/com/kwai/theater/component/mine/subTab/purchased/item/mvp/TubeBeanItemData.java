/*
 * Per-row context for bean records, holding the bound TubeBeanInfo.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanListPresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemData extends RecyclerItemHolder.ItemHolder<TubeBeanInfo> {

    /**
     * List presenter reference available to row presenters.
     */
    public TransactionBeanListPresenter beanPresenter;
    /**
     * Adapter that owns this row.
     */
    public RecyclerAdapter<TubeBeanInfo, ?> adapter;
}
