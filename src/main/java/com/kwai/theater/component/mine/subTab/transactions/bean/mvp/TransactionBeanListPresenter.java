/*
 * Shared list context that carries one extra piece of state for the transaction page.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.purchased.request.TubeBeanResultData;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TransactionBeanListPresenter extends BaseMvpModel<TubeBeanResultData, TubeBeanInfo> {

  /**
   * Set to true by DateFilterPresenter once a month is picked. EmptyStatePresenter reads it to
   * keep the month header visible on an empty list.
   */
  public boolean dateFiltered;
}
