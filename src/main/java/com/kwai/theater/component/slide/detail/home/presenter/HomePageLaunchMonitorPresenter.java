/*
 * Ends home-page launch monitoring once the page is really ready, then tells PreloadManager the
 * launch has finished under the monitor's name. Normally the first video play start ends it. On
 * REC_SLIDE with the tubeDefaultTab config equal to 2, the first data load instead waits for the
 * next global layout and ends there, and play starts are ignored. Each step runs at most once per
 * instance through one-shot flags, and any exception is reported instead of thrown.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.view.ViewTreeObserver;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.preload.PreloadManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;

/**
 * 主页启动监测组件
 */
public class HomePageLaunchMonitorPresenter extends HomeBasePresenter {

  private DataLoader mDataLoader;
  /**
   * Both one-shot flags start true and are cleared on first use; onUnbind does not reset them.
   */
  private boolean mIsFirstLoaded = true;
  private boolean mIsFirstVideoPlayed = true;
  /**
   * Set in onBind and read by both listeners to pick which path ends monitoring.
   */
  private boolean mNotStartVideoAfterCreated = false;

  private DataFetcherListener mDataFetcherListener = new DataFetcherListenerAdapter() {
    @Override
    public void onFinishLoading(boolean isLoadingFromPre, int resultState,
                                int resultType, boolean hasMore, List<DetailInfo> data) {
      try {
        if (mIsFirstLoaded && mCallerContext.mPageLaunchMonitor != null) {
          mIsFirstLoaded = false;
          // Passes hasMore as the preloaded value; the layout path later overrides it with true.
          mCallerContext.mPageLaunchMonitor.setPreloaded(hasMore);
          mCallerContext.mPageLaunchMonitor.onRequestFinish();
          // 不自动播放时，等下一次布局完成后再结束启动监测
          if (mNotStartVideoAfterCreated) {
            // The listener removes itself after its first call, so the finish runs on one layout
            // only.
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                mCallerContext.mPageLaunchMonitor.setPreloaded(true);
                mCallerContext.mPageLaunchMonitor.onFinish();
                notifyPageLoadFinish();
                getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
              }
            });
          }
        }
      } catch (Throwable e) {
        ServiceProvider.reportSdkCaughtException(e);
      }
    }
  };

  private DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
    @Override
    public void onVideoPlayStart(int position, DetailInfo detailInfo) {
      try {
        // With this flag set, only the layout path in onFinishLoading ends monitoring, so this
        // path must not call onFinish a second time.
        if (mNotStartVideoAfterCreated) {
          //当前场景下启动结束由数据回调来完成，不需要走这个回调
          return;
        }

        if (mIsFirstVideoPlayed && mCallerContext.mPageLaunchMonitor != null) {
          mIsFirstVideoPlayed = false;
          mCallerContext.mPageLaunchMonitor.onFinish();
          notifyPageLoadFinish();
        }
      } catch (Throwable e) {
        ServiceProvider.reportSdkCaughtException(e);
      }
    }
  };

  private void notifyPageLoadFinish() {
    try {
      // Only a PageLaunchMonitor exposes getName, so other monitor types skip the PreloadManager
      // call.
      if (mCallerContext.mPageLaunchMonitor instanceof PageLaunchMonitor) {
        PreloadManager.getInstance().launchFinish(((PageLaunchMonitor)mCallerContext.mPageLaunchMonitor).getName());
      }
    } catch (Exception e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    mDataLoader = mCallerContext.mDataLoader;
    // The loader may be absent here, so it is null-checked on both register and unregister.
    if (mDataLoader != null) {
      mDataLoader.registerDataFetcherListener(mDataFetcherListener);
    }
    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
    // Worked out again on each bind. Example: page REC_SLIDE and tubeDefaultTab 2 give true; any
    // other page or tab value gives false.
    mNotStartVideoAfterCreated = "REC_SLIDE".equals(mCallerContext.mSlidePage) && SdkConfigManager.getConfig(ConfigList.tubeDefaultTab).intValue() == 2;
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (mDataLoader != null) {
      mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener);
    }
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
  }
}
