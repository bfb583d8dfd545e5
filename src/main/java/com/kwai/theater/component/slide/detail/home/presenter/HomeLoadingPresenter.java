/*
 * Keeps the page loading view in step with the data loader, the view pager's touch bounds and,
 * when the launchOpt config is on, the first video play start. Loader callbacks show the centre
 * spinner, hide it, or replace it with a no-data, load-error or offline tip. mTouchOnBottomBound
 * is shared state: the touch listener sets it, and page selection and unbind clear it. onError
 * reads it to decide whether a later failure should toast. An offline error with an empty list
 * posts a delayed runnable that closes the activity, and onUnbind cancels it.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayTouchViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;

import java.util.List;

/**
 * 加载组件
 */
public class HomeLoadingPresenter extends HomeBasePresenter {

  private static final String TAG = "HomeLoadingPresenter";
  private SlidePlayViewPager mSlidePlayViewPager;
  private KSPageLoadingView mKSPageLoadingView;
  private boolean mTouchOnBottomBound;
  private DataLoader mDataLoader;
  /**
   * Read once when the instance is built. When true, onBind also registers mVideoListener, and
   * onFinishLoading with no more data leaves the spinner up on pages other than game and live, so
   * the first play start hides it.
   */
  private boolean mLaunchOpt = ConfigManagerSingle.Companion.getInstance().launchOpt();
  /**
   * Makes mVideoListener act on the first play start only; nothing in this class clears it,
   * including onUnbind.
   */
  private boolean mHasCalled = false;
  private static final long OFFLINE_AUTO_EXIT_DELAY_MS = 1000L;

  private DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
    @Override
    public void onVideoPlayStart(int position, DetailInfo detailInfo) {
      super.onVideoPlayStart(position, detailInfo);
      if (mHasCalled) {
        return;
      }
      mHasCalled = true;
      // Game and live slide pages are skipped here because onFinishLoading already hides the view
      // for them.
      if (!"GAME_SLIDE".equals(mCallerContext.mSlidePage) &&
          !"LIVE_SLIDE".equals(mCallerContext.mSlidePage)) {
        mKSPageLoadingView.hide();
      }
    }
  };

  /**
   * Clearing the flag on page change means a bottom-bound touch only counts until the user lands
   * on another page.
   */
  private ViewPager.OnPageChangeListener mOnPageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          mTouchOnBottomBound = false;
        }
      };

  /**
   * Only an upward push past the last page matters; the top-bound callback is left empty.
   */
  private SlidePlayTouchViewPager.OnTouchOnBoundListener mTouchOnBoundListener =
      new SlidePlayTouchViewPager.OnTouchOnBoundListener() {
        @Override
        public void upTouchOnBottomBound() {
          mTouchOnBottomBound = true;
        }

        @Override
        public void downTouchOnTopBound() {
          // do nothing
        }
      };

  private DataFetcherListener mDataFetcherListener = new DataFetcherListenerAdapter() {
    @Override
    public void onStartLoading(boolean isRefresh, boolean isPullRefresh,
                               int resultType, int pageType) {
      // Types 0 and 4 show the centre spinner; 1, 2, 3, 5 and 6 hide the view; any other type
      // leaves it as it is.
      switch (resultType) {
        case 0:
        case 4: {
          mKSPageLoadingView.showCenterLoading();
          break;
        }

        case 1: {
          mKSPageLoadingView.hide();
          break;
        }

        case 2:
        case 3:
        case 6: {
          mKSPageLoadingView.hide();
          break;
        }

        case 5: {
          mKSPageLoadingView.hide();
          break;
        }

        default:
          break;
      }
    }

    @Override
    public void onFinishLoading(boolean isLoadingFromPre, int resultState,
                                int resultType, boolean hasMore, List<DetailInfo> data) {
      // Emptiness is checked before hasMore, so an empty list always gets the no-data tip whatever
      // hasMore says.
      if (mDataLoader.isEmpty()) {
        mKSPageLoadingView.hide();
        showNoDataTip();
      } else {
        if (hasMore) {
          mKSPageLoadingView.hide();
        } else {
          // Example: launchOpt true, page EPISODE_SLIDE, hasMore false, data present; neither
          // branch hides the view, so it stays visible until onVideoPlayStart hides it.
          if ("GAME_SLIDE".equals(mCallerContext.mSlidePage) || "LIVE_SLIDE".equals(mCallerContext.mSlidePage)) {
            mKSPageLoadingView.hide();
          }
          else if (!mLaunchOpt)
            mKSPageLoadingView.hide();
        }
      }
    }

    @Override
    public void onError(int resultCode, String msg) {
      // Hidden first so an error tip or toast replaces the spinner rather than sitting under it.
      mKSPageLoadingView.hide();

      if (mDataLoader.isEmpty()) {
        if (resultCode == 170006) {
          // 剧集下架 专属文案 + 1s 后自动退出
          showDataOfflineError();
          scheduleOfflineAutoExit();
        } else {
          showDataLoadError();
        }
      } else {
        // Failures with data already on screen only toast when the user has pushed against the
        // bottom bound; failures without that push stay silent.
        if (mTouchOnBottomBound) {
          // Separates end of list from a real failure; the end-of-list text depends on the slide
          // page.
          if (mDataLoader.isPullUpNoMoreData()) {
            if ("EPISODE_SLIDE".equals(mCallerContext.mSlidePage)) {
              AppToastUtil.showToast(getContext(), getContext().getResources()
                  .getString(R.string.toast_no_video));
            } else if ("GAME_SLIDE".equals(mCallerContext.mSlidePage)) {
              AppToastUtil.showToast("当前已是最后1个");
            } else {
              AppToastUtil.showToast(getContext().getResources()
                  .getString(R.string.toast_rec_no_video));
            }
          } else {
            AppToastUtil.showToast(getContext(), getContext().getResources()
                .getString(R.string.toast_detail_data_load_fail));
          }
        }
      }
    }
  };

  /**
   * Logs the mTubeId and mFirstShowEpisodeNum of the episode param, using null and -1 when the
   * param is absent, then posts the auto-exit runnable.
   */
  private void scheduleOfflineAutoExit() {
    SlideHomeParam episodeParam = mCallerContext.mEpisodeParam;
    Logger.d(TAG, "剧集下架，1000ms 后自动返回 tubeId=" +
        (episodeParam == null ? null : episodeParam.mTubeId) + " episodeNum=" +
        (episodeParam == null ? -1 : episodeParam.mFirstShowEpisodeNum));
    // Posting the shared runnable instance lets onUnbind cancel this exact callback.
    Utils.runOnUiThreadDelay(mOfflineAutoExitRunnable, OFFLINE_AUTO_EXIT_DELAY_MS);
  }

  /**
   * The retry button refreshes with argument 0 only when the network is connected, otherwise it
   * shows a network toast. A back button is shown only on EPISODE_SLIDE.
   */
  private void showDataLoadError() {
    mKSPageLoadingView.showLoadErrorTip(
        KSPageLoadingView.DataConfig.obtain()
            .setShowBackBtn("EPISODE_SLIDE".equals(mCallerContext.mSlidePage))
            .setBtnClickListener(v -> {
              if (NetUtil.isNetworkConnected(getContext())) {
                if (mDataLoader != null) {
                  mDataLoader.refresh(0);
                }
              } else {
                AppToastUtil
                    .showNetWorkError(getContext());
              }
            }));
  }

  /**
   * Uses the offline title and button text; the button finishes the activity at once instead of
   * waiting for the timed exit.
   */
  private void showDataOfflineError() {
    mKSPageLoadingView.showLoadErrorTip(
        KSPageLoadingView.DataConfig.obtain()
            .setShowBackBtn("EPISODE_SLIDE".equals(mCallerContext.mSlidePage))
            .setErrorTitleResId(R.string.load_data_error_offline)
            .setErrorBtnResId(R.string.load_data_error_offline_btn)
            .setBtnClickListener(v -> getActivity().finish()));
  }

  /**
   * Same retry and back-button setup as showDataLoadError, but shown when loading finished with an
   * empty list.
   */
  private void showNoDataTip() {
    mKSPageLoadingView.showLoadErrorTip(
        KSPageLoadingView.DataConfig.obtain()
            .setShowBackBtn("EPISODE_SLIDE".equals(mCallerContext.mSlidePage))
            .setBtnClickListener(v -> {
              if (NetUtil.isNetworkConnected(getContext())) {
                if (mDataLoader != null) {
                  mDataLoader.refresh(0);
                }
              } else {
                AppToastUtil.showNetWorkError(getContext());
              }
            }));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Both views are looked up once here; onBind and every callback use them without null checks.
    mSlidePlayViewPager = findViewById(R.id.ksad_slide_play_view_pager);
    mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
  }

  @Override
  public void onBind() {
    super.onBind();
    // Assigned before registering, because the fetcher callbacks call mDataLoader.isEmpty().
    mDataLoader = mCallerContext.mDataLoader;
    mDataLoader.registerDataFetcherListener(mDataFetcherListener);
    mSlidePlayViewPager.addOnTouchOnBoundListener(mTouchOnBoundListener);
    mSlidePlayViewPager.addOnPageChangeListener(mOnPageChangeListener);
    if (mLaunchOpt)
      HomeListenerManager.getInstance().addVideoListener(mVideoListener);
  }

  /**
   * Finishes the activity unless it is already finishing. Then, when the episode param has
   * mIsFromDp set, it asks HomePopupManager to show the next app dialog.
   */
  private Runnable mOfflineAutoExitRunnable = new Runnable() {
    @Override
    public void run() {
      Activity activity = getActivity();
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
      SlideHomeParam episodeParam = mCallerContext.mEpisodeParam;
      if (episodeParam != null && episodeParam.mIsFromDp) {
        HomePopupManager.INSTANCE.showNextAppDialog();
      }
    }
  };

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Each registration made in onBind is undone here, and the flag is reset so a new bind starts
    // clean.
    mTouchOnBottomBound = false;
    mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener);
    mSlidePlayViewPager.removeOnTouchOnBoundListener(mTouchOnBoundListener);
    mSlidePlayViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    if (mLaunchOpt)
      HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
    // Cancels a pending auto exit so it cannot close the activity after the presenter is unbound.
    Utils.removeUiThreadCallbacks(mOfflineAutoExitRunnable);
  }
}
