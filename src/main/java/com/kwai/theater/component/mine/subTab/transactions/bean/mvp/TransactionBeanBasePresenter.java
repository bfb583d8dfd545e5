/*
 * Gives the transaction presenters a typed handle on the shared list context.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public abstract class TransactionBeanBasePresenter extends BaseMvpPresenter<TubeBeanInfo, TransactionBeanListPresenter> {

  /**
   * Holds the caller context; it is null until onBind has run.
   */
  public TransactionBeanListPresenter model;

  @Override
  public void onBind() {
    super.onBind();
    // Subclasses must call super.onBind() before they touch model, since this line is what sets
    // it.
    this.model = (TransactionBeanListPresenter) getCallerContext();
  }

}
