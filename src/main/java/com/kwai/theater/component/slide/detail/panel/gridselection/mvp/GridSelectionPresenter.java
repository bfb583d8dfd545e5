/*
 * Base for the grid presenters; it stores the bound model as a GridSelectionModel so subclasses
 * can read it without casting.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class GridSelectionPresenter extends Presenter {
  public GridSelectionModel model;

  @Override
  public void onBind() {
    super.onBind();
    this.model = (GridSelectionModel) getModel();
  }
}
