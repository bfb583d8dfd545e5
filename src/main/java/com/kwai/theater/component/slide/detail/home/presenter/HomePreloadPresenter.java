/*
 * Ends the home page launch measurement once and then preloads its cover page, using one of two
 * triggers. When isRecSlide holds, the first loader result records the first frame and adds a
 * one-shot global layout listener that finishes the launch and preloads. Otherwise the first
 * onPlayStart from the detail event dispatcher does that work. firstLoad and preloadPending are
 * one-way flags that keep each trigger from firing twice, and isRecSlide, set in onBind, picks the
 * trigger.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.view.ViewTreeObserver;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.api.home.loader.HomeDataSource;
import com.kwai.theater.component.api.home.loader.HomeLoadCallback;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor2;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.preload.PreloadManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;

/**
 * 预加载的处理
 */
public class HomePreloadPresenter extends HomePresenterBase {
  public HomeDataSource loader;

  // 定义一堆预加载需要的状态，与相关的回调逻辑
  public boolean firstLoad = true;
  public boolean preloadPending = true;

  // 区分是否有Slide的预加载
  public boolean isRecSlide = false;

  public final HomeLoadCallback loaderListener = new DataLoaderListener() {
    @Override
    public void onLoadResult(boolean hasData, int type, int totalCount, boolean haveMore, List<DetailInfo> page) {
      try {
        // firstLoad is cleared only after launchMonitor is confirmed non-null, so a result that
        // arrives without a monitor leaves the next result to try again.
        if (firstLoad) {
          if (null == model.launchMonitor) {
            return;
          }
          firstLoad = false;
          // On the first result the first-screen flag takes haveMore; on the slide path the layout
          // listener below later sets it to true.
          model.launchMonitor.setFirstScreen(haveMore);
          model.launchMonitor.onFirstFrame();
          if (isRecSlide) {
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                model.launchMonitor.setFirstScreen(true);
                model.launchMonitor.onLaunchFinished();
                // 开始预加载
                preloadCover();
                // Removing the listener inside its own callback makes this block run on the first
                // layout pass only.
                getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
              }
            });
          }
        }
      } catch (Throwable e) {
        ServiceProvider.reportError(e);
      }
    }
  };

  // 在Detail页面创建相关的Listener ，回调落地时机
  public final DetailPlayListener detailListener = new DetailPlayAdapter() {
    @Override
    public void onPlayStart(int currentPos, DetailInfo detailInfo) {
      try {
        // On the slide path the launch is finished by the loader's layout listener instead, so
        // play start does nothing here.
        if (isRecSlide) {
          return;
        }
        if (preloadPending) {
          if (null == model.launchMonitor) {
            return;
          }
          preloadPending = false;
          model.launchMonitor.onLaunchFinished();
          preloadCover();
        }
      } catch (Throwable e) {
        ServiceProvider.reportError(e);
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    loader = model.homeLoader;
    if (null != loader) {
      loader.addListener(loaderListener);
    }
    DetailEventDispatcher.getInstance().addPlayListener(detailListener);
    // isRecSlide is true only when the page type is exactly "REC_SLIDE" and the
    // tubeDefaultTabConfig int config equals 1.
    isRecSlide = "REC_SLIDE".equals(model.pageType)
        && SdkConfigManager.getIntConfig(ConfigList.tubeDefaultTabConfig) == 1;
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (null != loader) {
      loader.removeListener(loaderListener);
    }
    DetailEventDispatcher.getInstance().removePlayListener(detailListener);
  }

  public final void preloadCover() {
    try {
      // Preloading needs a page name, which only a PageLaunchMonitor2 supplies; any other monitor
      // type, or null, skips it, and exceptions are reported rather than thrown.
      if (model.launchMonitor instanceof PageLaunchMonitor2) {
        PreloadManager.getInstance().preloadPage(((PageLaunchMonitor2) model.launchMonitor).getPageName());
      }
    } catch (Exception e) {
      ServiceProvider.reportError(e);
    }
  }
}
