package com.kwai.theater.component.search.home.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

/**
 * Listens for page visibility and reports a page show when the page becomes visible while no
 * result page is shown.
 */
public class SearchExposurePresenter extends SearchHomePresenter {

  public VisibleHelper visibleView;

  public final VisibleListener visibleListener =
      new VisibleCallback() {
        @Override
        public void onVisible() {
          // While a result page is shown, no report is made from here; the result listeners report
          // the show when that page closes.
          if (!context.controller.resultShown) {
            ConanReporter.reportPageShow(context.fragment);
          }
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    if (visibleView != null) {
      visibleView.removeListener(visibleListener);
    }
    visibleView = context.visibilityWatcher;
    visibleView.addListener(visibleListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    visibleView.removeListener(visibleListener);
  }
}
