/*
 * Coordinates home-feed playback and paging with the coin box, global popups and detail panels
 * while the presenter is bound. It receives CoinBoxEvent on the main thread, popup show and
 * dismiss callbacks, panel transitions and home tab changes. All four sources write or read shared
 * flags, so one callback's decision depends on state left by another. Playback is paused or
 * resumed through the caller context's controller. The view pager is toggled under separate flags
 * 14 and 15, so the coin box and popups can each lock paging independently.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.home.HomeTabSelectNotifier;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener;
import com.kwai.theater.framework.popup.common.Popup;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinBoxHomePresenter extends HomeBasePresenter {
  /**
   * Set only from CoinBoxEvent; popup callbacks read it to decide whether to pause or resume
   * playback.
   */
  private boolean mIsCoinBoxShowing = false;
  private boolean mAnthologyShowing = false;
  private boolean mIsAnthologyFullScreen = false;
  private boolean mIsFullScreen = false;

  /**
   * Popup ids whose show and dismiss may pause or resume playback; other ids still lock and unlock
   * paging.
   */
  private final List<String> mPopupIds =
      Arrays.asList(
          "redPackV1",
          "redPackReceiveSuccessV1",
          "rewardReceiveSuccessV1",
          "signInNewUser",
          "dailySignIn",
          "F",
          "qrcodeFission",
          "treasureBox",
          "rewardReceiveSuccessV2",
          "doubleApply");

  /**
   * True only while the caller's fragment is visible; gates both popup playback handling and coin
   * box events.
   */
  private boolean isPortraitSlidePage() {
    return mCallerContext.mFragment.isVisible();
  }

  /**
   * Plain membership test against mPopupIds, so "treasureBox" matches while any unlisted id does
   * not.
   */
  private boolean isPopupShow(String popupId) {
    return mPopupIds.contains(popupId);
  }

  private final IPopupGlobalStateListener mStateListener =
      new IPopupGlobalStateListener() {
        @Override
        public void onPopupDiscard(@NonNull Activity activity, @NonNull Popup popup) {}

        @Override
        public void onPopupShow(@NonNull Activity activity, @NonNull Popup popup) {
          // Pauses only when the fragment is visible, the coin box is showing and the popup id is
          // listed.
          if (isPortraitSlidePage() && mIsCoinBoxShowing && isPopupShow(popup.getPopupId())) {
            mCallerContext.mHomeDetailPlayController.pause();
          }
          // Paging is disabled for every popup regardless of the pause check, under flag 15.
          mCallerContext.mViewPager.setEnabledWithFlag(false, 15);
        }

        @Override
        public void onPopupDismiss(@NonNull Activity activity, @NonNull Popup popup) {
          // Resume needs the same conditions as pause, plus neither coin box nor panel in full
          // screen, so dismissing a popup never restarts playback hidden behind a full-screen
          // view.
          if (isPortraitSlidePage()
              && mIsCoinBoxShowing
              && isPopupShow(popup.getPopupId())
              && !mIsFullScreen
              && !mIsAnthologyFullScreen) {
            mCallerContext.mHomeDetailPlayController.resume();
          }
          mCallerContext.mViewPager.setEnabledWithFlag(true, 15);
        }
      };

  private final HomeTabSelectNotifier.Listener mHomeTabSelectListener =
      new HomeTabSelectNotifier.Listener() {
        @Override
        public void onHomeTabChanged(int position, String tabId) {
          // Written with the constant first so a null tabId also counts as leaving the tab.
          if (!"REC_HOT".equals(tabId)) {
            // Leaving the REC_HOT tab hides the welfare panel when the component is present.
            WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
            if (welfareComponent != null) {
              welfareComponent.hideWelfarePanel();
            }
          }
        }
      };

  private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
            // Panel type 1 is the only type that drives the anthology flags; other panel types are
            // ignored.
            if (panelType == 1) {
                mIsAnthologyFullScreen = true;
            }
        }

        @Override
        public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment fragment, int
                showMode) {
            if (panelType == 1) {
                mAnthologyShowing = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment fragment) {
            if (panelType == 1) {
                // Hiding clears full screen too, so a later coin box event or popup dismiss may
                // resume playback again.
                mAnthologyShowing = false;
                mIsAnthologyFullScreen = false;
            }
        }
    };

  @Override
  public void onBind() {
    super.onBind();
    // Each registration here is paired with a removal in onUnbind; skipping one would leave
    // callbacks firing after unbind.
    EventBus.getDefault().register(this);
    KwaiPopupGlobalStateManager.addListener(mStateListener);
    DetailPanelNotifier.getInstance().register(mDetailPanelListener);
    HomeTabSelectNotifier.getInstance().register(mHomeTabSelectListener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CoinBoxEvent event) {
    // Events arriving while the fragment is hidden are dropped without updating any flag.
    if (!isPortraitSlidePage()) {
      return;
    }
    mIsCoinBoxShowing = event.isShow();
    mCallerContext.mHomePageHelper.mWelfarePanelShowing = event.isShow();
    mIsFullScreen = event.isFullScreen();
    // Example: show=true disables paging under flag 14; a later show=false re-enables it.
    mCallerContext.mViewPager.setEnabledWithFlag(!event.isShow(), 14);
    // While the anthology panel is full screen, coin box events leave playback as it is. Otherwise
    // fullScreen=true pauses and fullScreen=false resumes.
    if (!mIsAnthologyFullScreen) {
      if (event.isFullScreen()) {
        mCallerContext.mHomeDetailPlayController.pause();
      } else {
        mCallerContext.mHomeDetailPlayController.resume();
      }
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Removes the same four listeners registered in onBind.
    EventBus.getDefault().unregister(this);
    KwaiPopupGlobalStateManager.removeListener(mStateListener);
    DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
    HomeTabSelectNotifier.getInstance().unregister(mHomeTabSelectListener);
  }
}
