/*
 * Compares list entries for diffing by TubeBeanInfo.equals alone.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.adapter;

import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback2;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TransactionBeanDiffCallback extends DiffCallback2<TubeBeanInfo> {

  @Override
  public boolean areItemsTheSame(TubeBeanInfo oldItem, TubeBeanInfo newItem) {
    return oldItem.equals(newItem);
  }

  @Override
  public boolean areContentsTheSame(TubeBeanInfo oldItem, TubeBeanInfo newItem) {
    return oldItem.equals(newItem);
  }
}
