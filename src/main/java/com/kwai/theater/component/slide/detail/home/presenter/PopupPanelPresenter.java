/*
 * Coordinates playback and page swiping with popups, coin-box events and type-1 panels. On bind it
 * registers with EventBus, the popup registry, the panel notifier and the tab notifier, and it
 * removes all four on unbind. Coin-box events set isMuted and isAutoPlay, and panel callbacks set
 * isPanelBlocked. The popup callbacks read these flags to decide whether to pause or resume.
 * Swiping is turned off while a popup or the coin box is shown. The code passes 15 for popups and
 * 14 for the coin box.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.home.TubeTabChangeNotifier;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.popup.PopupRegistry;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupLifecycleListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopupPanelPresenter extends HomePresenterBase {
    /**
     * Mirrors the show value of the last CoinBoxEvent received while the page was visible. Popups
     * pause or resume playback only while it is true.
     */
    public boolean isMuted = false;
    public boolean isPanelOpen = false;
    /**
     * True from the start of a type-1 panel's show until the end of its hide. While true, neither
     * popups nor coin-box events resume playback.
     */
    public boolean isPanelBlocked = false;
    /**
     * Mirrors the fullScreen value of the last CoinBoxEvent received while visible. While true,
     * popup dismissal does not resume playback.
     */
    public boolean isAutoPlay = false;

    /**
     * Popup types that may pause or resume playback. Popups of any other type still toggle
     * swiping.
     */
    public final List<String> popupTypes =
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

    @Override
    public void onBind() {
        super.onBind();
        // Registering this object requires the @Subscribe onEvent method below to exist.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        PopupRegistry.addLifecycleListener(popupListener);
        DetailPanelNotifier.getInstance().register(panelListener);
        TubeTabChangeNotifier.getInstance().addTabChangeListener(recommendTabListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        PopupRegistry.removeLifecycleListener(popupListener);
        DetailPanelNotifier.getInstance().unRegister(panelListener);
        TubeTabChangeNotifier.getInstance().removeTabChangeListener(recommendTabListener);
    }

    public final boolean isPageVisible() {
        return this.homeView.pageContext.isVisible();
    }

    public final boolean isPopupTypeAllowed(String type) {
        return this.popupTypes.contains(type);
    }

    public final PopupLifecycleListener popupListener =
            new PopupLifecycleListener() {

                @Override
                public void onPopupDismissed(@NonNull Activity activity, @NonNull PopupController controller) {
                    // Resumes only if all five conditions hold. For example, a dailySignIn popup
                    // dismissed while the coin box shows, not full screen, with no type-1 panel
                    // showing, resumes playback.
                    if (isPageVisible()
                            && isMuted
                            && isPopupTypeAllowed(controller.getPopupType())
                            && !isAutoPlay
                            && !isPanelBlocked) {
                        homeView.homeHelper.resumePlay();
                    }
                    // Swiping is re-enabled on every dismissal, whether or not playback resumed.
                    homeView.viewPager.setSlideEnabled(true, 15);
                }

                @Override
                public void onPopupShown(@NonNull Activity activity, @NonNull PopupController controller) {
                    // Pausing checks fewer conditions than resuming: isAutoPlay and isPanelBlocked
                    // are not consulted here.
                    if (isPageVisible() && isMuted && isPopupTypeAllowed(controller.getPopupType())) {
                        homeView.homeHelper.pausePlay();
                    }
                    homeView.viewPager.setSlideEnabled(false, 15);
                }

                @Override
                public void onPopupCancelled(@NonNull Activity activity, @NonNull PopupController controller) {}
            };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent event) {
        // Events that arrive while the page is hidden are dropped, and no flag is updated.
        if (isPageVisible()) {
            isMuted = event.getShow();
            this.homeView.homeState.isCoinBoxShowing = event.getShow();
            isAutoPlay = event.getFullScreen();
            // Swiping is disabled while the coin box shows and enabled again when it hides.
            homeView.viewPager.setSlideEnabled(!event.getShow(), 14);
            // Playback is left alone while the comment panel is shown
            if (isPanelBlocked) {
                return;
            }
            // A full-screen box pauses playback. Any other event, including a hide, resumes it.
            if (event.getFullScreen()) {
                homeView.homeHelper.pausePlay();
            } else {
                homeView.homeHelper.resumePlay();
            }
        }
    }

    public final DetailPanelListener panelListener =
            new DetailPanelListenerAdapter() {

                @Override
                public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment panel, int height) {
                    // Only panel type 1 is tracked. Other panel types leave the flags unchanged.
                    if (panelType == 1) {
                        isPanelOpen = true;
                    }
                }

                @Override
                public void onPanelShowStart(@PanelType int panelType, BaseKSFragment panel) {
                    if (panelType == 1) {
                        isPanelBlocked = true;
                    }
                }

                @Override
                public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment panel) {
                    // Both flags are cleared together, so popups and coin-box events can resume
                    // playback again.
                    if (panelType == 1) {
                        isPanelOpen = false;
                        isPanelBlocked = false;
                    }
                }
            };

    // Notifies the task component when switching away from the REC_HOT tab
    public final TubeTabChangeNotifier.TabChangeListener recommendTabListener =
            new TubeTabChangeNotifier.TabChangeListener() {
                @Override
                public void onTabChanged(int index, String key) {
                    // Any key other than REC_HOT collapses the task view, including a null key.
                    if (!"REC_HOT".equals(key)) {
                        ComponentManager.getComponent(TaskComponent.class).collapseView();
                    }
                }
            };
}
