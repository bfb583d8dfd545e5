/*
 * Closes any open download dialog whenever the home feed loader reports a result or the slide
 * pager fires its e callback. Both listeners are held in final fields, so onUnbind removes the
 * same instances that onBind added. The pager comes from the view tree in onInitViews, while the
 * loader is read from the model at bind time.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.home.loader.HomeDataSource;
import com.kwai.theater.component.api.home.loader.HomeLoadCallback;
import com.kwai.theater.component.base.core.download.dialog.DownloadDialogUtil;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;

import java.util.List;

public class HomeDownloadDialogPresenter extends HomePresenterBase {
  public HomeDataSource loader;
  public SlidePlayViewPager viewPager;

  /**
   * Runs the base listener's handling first and then dismisses the dialog; the isDialogShowing
   * check keeps dismissDialog from running when no dialog is open.
   */
  public final HomeLoadCallback loaderListener = new DataLoaderListener() {
    @Override
    public void onLoadResult(boolean hasData, int type, int totalCount, boolean haveMore, List<DetailInfo> list) {
      super.onLoadResult(hasData, type, totalCount, haveMore, list);
      if (DownloadDialogUtil.isDialogShowing()) {
        DownloadDialogUtil.dismissDialog();
      }
    }
  };

  public final ViewPager.i_2 pageChangeListener = new ViewPager.l_2() {
    @Override
    public void e(int state) {
      if (DownloadDialogUtil.isDialogShowing()) {
        DownloadDialogUtil.dismissDialog();
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    // viewPager is only assigned in onInitViews, so while it is still null the pager listener is
    // not registered and onUnbind likewise skips removing it.
    if (viewPager != null) {
      viewPager.addPageChangeListener(pageChangeListener);
    }
    this.loader = model.homeLoader;
    loader.addListener(loaderListener);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    this.viewPager = (SlidePlayViewPager) findView(SlideDetailResourceIds.view_pager_slide);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (viewPager != null) {
      viewPager.removePageChangeListener(pageChangeListener);
    }
    loader.removeListener(loaderListener);
  }
}
