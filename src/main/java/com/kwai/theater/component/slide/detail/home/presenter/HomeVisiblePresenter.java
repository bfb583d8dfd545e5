/*
 * Reports a visible event with the model's page context each time the model's visibility helper
 * signals onVisible. The helper is captured at bind time, so unbind removes the listener from the
 * same helper it was added to, even if the model's reference changes in between.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class HomeVisiblePresenter extends HomePresenterBase {

  public VisibleHelper visibleView;
  public final VisibleListener visibleListener = new VisibleCallback() {
    @Override
    public void onVisible() {
      ConanReporter.reportVisible(model.pageContext);
    }
  };

  @Override
  public void onBind() {
    super.onBind();

    visibleView = model.visibilityHelper;
    visibleView.addVisibleListener(visibleListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();

    visibleView.removeVisibleListener(visibleListener);
  }
}
