/*
 * Shows a hint bubble under the game sub-tab while the user is on the tube sub-tab of the
 * recommend page, and stops for good once the game tab is visited or the bubble has been shown
 * three times. Page visibility and sub-tab switches post a delayed runnable on the main handler.
 * Switching to the game tab, another sub-tab or another home tab, hiding the page, or unbinding
 * cancels that runnable and dismisses any bubble that is showing. The show count, last show time
 * and visited flag are kept in key-value storage. onBind finds the anchor view before any listener
 * is registered.
 */
package com.kwai.theater.component.recslide.tab.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.tab.mvp.RecHotBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GameTabTipPresenter extends RecHotBasePresenter {

    @NotNull
    private static final String TAG = "GameTabTipPresenter";
    /**
     * Lifetime cap on shows. isPermanentlyDismissed treats reaching it as final, and
     * recordTipShown unregisters the listeners once the stored count hits it.
     */
    private static final int MAX_SHOW_COUNT = 3;
    /**
     * Minimum gap between shows. 604800000 ms is 7 days (7 × 24 × 3600 × 1000), and canShowTip
     * compares it against the stored last show time.
     */
    private static final long INTERVAL_MS = 604800000L;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Last bubble built by showGameTabTip. It is kept after it dismisses, so callers check
     * isShowing before calling dismiss, and onUnbind clears it.
     */
    @Nullable
    private Popup mPopup;

    /**
     * Main-looper handler, so the delayed show runs on the UI thread. The same runnable instance
     * is used for every post and every removal.
     */
    @NotNull
    private Handler mMainHandler;

    @NotNull
    private Runnable mShowTipRunnable;

    /**
     * The listeners are kept in fields so the same objects can be unregistered later in onUnbind
     * and recordTipShown.
     */
    @NotNull
    private RecTabChangeNotifier.Listener mTabChangeListener;
    @NotNull
    private PageVisibleListener mPageVisibleListener;

    @NotNull
    private HomeTabChangeNotifier.Listener mHomeTabChangeListener;

    /**
     * View at the game tab's index inside the tab strip's first child, or null when any lookup
     * step fails. showGameTabTip does nothing while it is null.
     */
    @Nullable
    private View mGameTabView;

    public GameTabTipPresenter() {
        // Each method below starts with the same guard: when the PatchProxy call returns true, the
        // body is skipped.
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class, "1")) {
            return;
        }
        this.mMainHandler = new Handler(Looper.getMainLooper());
        // Failures while showing the tip are reported instead of propagated
        this.mShowTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                try {
                    GameTabTipPresenter.this.showGameTabTip();
                } catch (Throwable e) {
                    ServiceProvider.reportSdkCaughtException(e);
                }
            }
        };
        this.mTabChangeListener = new RecTabChangeNotifier.Listener() {
            @Override
            public void onRecTabScrolled(int position, float offset) {
            }

            @Override
            public void onRecTabChange(int position, @NotNull String name) {
                if (PatchProxy.applyVoidIntObject(getClass(),
                        "1", this, position, name)) {
                    return;
                }
                // Only one branch runs per call, so this flag starts false for whichever popup
                // check uses it.
                boolean showing = false;
                // Selecting the game tab counts as a visit. The pending show is cancelled, and the
                // visited flag makes isPermanentlyDismissed true from then on, although the
                // listeners stay registered until unbind.
                if ("REC_SLIDE_GAME".equals(name)) {
                    GameTabTipPresenter.this.mMainHandler.removeCallbacks(
                            GameTabTipPresenter.this.mShowTipRunnable);
                    GameTabTipPresenter.this.setGameTabVisited();
                    Popup mPopup = GameTabTipPresenter.this.mPopup;
                    if (mPopup != null) {
                        if (mPopup.isShowing()) {
                            showing = true;
                        }
                        Popup popup = showing ? mPopup : null;
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                    Logger.d(GameTabTipPresenter.TAG, "onRecTabChange: 用户切换到游戏Tab，记录已访问");
                } else if ("REC_SLIDE_TUBE".equals(name)) {
                    boolean isPageVisible = GameTabTipPresenter.this.mCallerContext.mFragmentPageVisibleHelper
                            != null
                            && GameTabTipPresenter.this.mCallerContext.mFragmentPageVisibleHelper
                                    .isPageVisible();
                    if (isPageVisible) {
                        GameTabTipPresenter.this.mMainHandler.removeCallbacks(
                                GameTabTipPresenter.this.mShowTipRunnable);
                        GameTabTipPresenter.this.mMainHandler.postDelayed(
                                GameTabTipPresenter.this.mShowTipRunnable, 3000L);
                    }
                } else {
                    // Any other sub-tab cancels the pending show and dismisses a visible bubble,
                    // so the bubble does not stay over a different page.
                    GameTabTipPresenter.this.mMainHandler.removeCallbacks(
                            GameTabTipPresenter.this.mShowTipRunnable);
                    Popup mPopup2 = GameTabTipPresenter.this.mPopup;
                    if (mPopup2 != null) {
                        if (mPopup2.isShowing()) {
                            showing = true;
                        }
                        Popup popup2 = showing ? mPopup2 : null;
                        if (popup2 != null) {
                            popup2.dismiss();
                        }
                    }
                    Logger.d(GameTabTipPresenter.TAG, "onRecTabChange: 切到其他子Tab=" + name
                            + "，隐藏气泡");
                }
            }
        };
        this.mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(),
                        "1")) {
                    return;
                }
                // Each time the page becomes visible, the show is rescheduled 3000 ms later.
                // Removing first means quick visibility flips restart the delay instead of
                // stacking runnables.
                GameTabTipPresenter.this.mMainHandler.removeCallbacks(
                        GameTabTipPresenter.this.mShowTipRunnable);
                GameTabTipPresenter.this.mMainHandler.postDelayed(
                        GameTabTipPresenter.this.mShowTipRunnable, 3000L);
            }

            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(this, getClass(),
                        "2")) {
                    return;
                }
                // Hiding the page cancels the pending show and closes the bubble if it is up.
                GameTabTipPresenter.this.mMainHandler.removeCallbacks(
                        GameTabTipPresenter.this.mShowTipRunnable);
                Popup mPopup = GameTabTipPresenter.this.mPopup;
                if (mPopup != null) {
                    if (!mPopup.isShowing()) {
                        mPopup = null;
                    }
                    if (mPopup != null) {
                        mPopup.dismiss();
                    }
                }
            }
        };
        // Home-tab listener. Any home tab other than the recommend tab cancels the pending show
        // and dismisses a visible bubble. Selecting the recommend tab does nothing here.
        this.mHomeTabChangeListener = (tabIndex, name) -> {
            if (PatchProxy.applyVoidObjectIntObjectWithListener(GameTabTipPresenter.class, "10",
                    null, this, tabIndex, name)) {
                return;
            }
            if (!"HOME_TAB_REC".equals(name)) {
                this.mMainHandler.removeCallbacks(this.mShowTipRunnable);
                Popup popup = this.mPopup;
                if (popup != null) {
                    if (popup != null && !popup.isShowing()) {
                        popup = null;
                    }
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
                Logger.d(TAG, "onHomeTabChanged: 切到其他大Tab=" + name + "，隐藏气泡");
            }
            PatchProxy.onMethodExit(GameTabTipPresenter.class, "10");
        };
    }

    /**
     * Permanent stop: true once the game tab was visited or the stored count reached
     * MAX_SHOW_COUNT. For example, a count of 2 gives false and a count of 3 gives true. Missing
     * keys default to false and 0.
     */
    private final boolean isPermanentlyDismissed() {
        Object result = PatchProxy.apply(
                this, GameTabTipPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (KvUtils.getBoolean("th_sp_common", "sp_key_game_tab_visited", false)) {
            return true;
        }
        return KvUtils.getInt("th_sp_common", "sp_key_game_tab_tip_show_count", 0)
                >= MAX_SHOW_COUNT;
    }

    /**
     * Adds the 7-day spacing to the permanent check. With no stored time the default is 0, so the
     * gap equals the current epoch time and the first show passes.
     */
    private final boolean canShowTip() {
        Object result = PatchProxy.apply(
                this, GameTabTipPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (isPermanentlyDismissed()) {
            return false;
        }
        return System.currentTimeMillis()
                - KvUtils.getLong("th_sp_common", "sp_key_game_tab_tip_last_show_time", 0L)
                >= INTERVAL_MS;
    }

    /**
     * Resolves the game tab's view. tabNameMap gives the tab index, and the strip's first child
     * must be a ViewGroup with one child per tab. The field is cleared first, so a failed lookup
     * leaves null rather than an old view.
     */
    private final void findGameTabView() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "4")) {
            return;
        }
        this.mGameTabView = null;
        HorizontalScrollView horizontalScrollView = this.mCallerContext.tabStrip;
        if (horizontalScrollView == null) {
            return;
        }
        Map<String, Integer> map = this.mCallerContext.tabNameMap;
        if (map != null) {
            Integer num = map.get("REC_SLIDE_GAME");
            if (num == null) {
                return;
            }
            int intValue = num.intValue();
            View childAt = horizontalScrollView.getChildAt(0);
            ViewGroup viewGroup = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
            if (viewGroup == null) {
                return;
            }
            // An index at or past the child count counts as not found; for example, index 4 with 4
            // children.
            if (intValue >= viewGroup.getChildCount()) {
                return;
            }
            this.mGameTabView = viewGroup.getChildAt(intValue);
        }
    }

    /**
     * Runs from the delayed runnable. Each check returns quietly: the anchor must exist, no bubble
     * may already be up, canShowTip must pass, and the pager's current page must map to the tube
     * tab.
     */
    private final void showGameTabTip() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "5")) {
            return;
        }
        View view = this.mGameTabView;
        if (view == null) {
            return;
        }
        Popup popup = this.mPopup;
        if (popup != null && popup.isShowing()) {
            return;
        }
        if (!canShowTip()) {
            Logger.d(TAG, "showGameTabTip: 不满足展示条件，跳过");
            return;
        }
        Map<Integer, String> map = this.mCallerContext.pageNameMap;
        if (map == null) {
            return;
        }
        ViewPager viewPager = this.mCallerContext.mViewPager;
        // The current page is checked again here because the user may have switched pages during
        // the 3-second delay.
        if (!"REC_SLIDE_TUBE".equals(
                map.get(viewPager != null ? Integer.valueOf(viewPager.getCurrentItem()) : null))) {
            return;
        }
        // Builds a bubble anchored below the game tab. It auto-dismisses after 5000 ms, fades in
        // and out over 100 ms, and is not cancelled by touches outside it. TipViewStateCallback
        // supplies its view.
        this.mPopup = new KwaiBubbleBuilder(getActivity(), DIALOG_TYPE.BUBBLE,
                "gameTabHintBubble")
                .setDefaultOption(KwaiBubbleOption.LV_S)
                .setAnchorView(view)
                .setPenetrateOutsideTouchEvent(true, true)
                .<KwaiBubbleBuilder>setCanceledOnTouchOutside(false)
                .setAutoDismiss(true)
                .setPosition(BubbleInterface.Position.BOTTOM)
                .setShowDuration(5000L)
                .setInAnimatorProvider(view2 -> {
                    Object result = PatchProxy.applyOneRefsWithListener(
                            view2, null,
                            GameTabTipPresenter.class, "11");
                    if (result != PatchProxyResult.class) {
                        return (Animator) result;
                    }
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, View.ALPHA, 0.0f, 1.0f);
                    ofFloat.setDuration(100);
                    PatchProxy.onMethodExit(GameTabTipPresenter.class, "11");
                    return ofFloat;
                })
                .setOutAnimatorProvider(view2 -> {
                    Object result = PatchProxy.applyOneRefsWithListener(
                            view2, null,
                            GameTabTipPresenter.class, "12");
                    if (result != PatchProxyResult.class) {
                        return (Animator) result;
                    }
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, View.ALPHA, 1.0f, 0.0f);
                    ofFloat.setDuration(100);
                    PatchProxy.onMethodExit(GameTabTipPresenter.class, "12");
                    return ofFloat;
                })
                .setOnViewStateCallback(TipViewStateCallback.INSTANCE)
                .show(new PopupInterface.OnVisibilityListener() {
                    public void onDismiss(@NotNull Popup popup2, int dismissType) {
                        if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup2, dismissType)) {
                            return;
                        }
                    }

                    // A show is counted only when the popup actually appears, not when it is
                    // built, so a show that never appears does not use up one of the three
                    // allowed.
                    public void onShow(@NotNull Popup popup2) {
                        if (PatchProxy.applyVoidOneRefs(popup2, this,
                                getClass(), "1")) {
                            return;
                        }
                        GameTabTipPresenter.this.recordTipShown();
                        Logger.d(GameTabTipPresenter.TAG, "showGameTabTip: 气泡已展示");
                    }
                });
    }

    /**
     * Registers the three listeners only while the tip can still appear. findGameTabView runs
     * first, so the anchor is resolved before any listener can schedule a show.
     */
    public void onBind() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "2")) {
            return;
        }
        super.onBind();
        if (isPermanentlyDismissed()) {
            Logger.d(TAG, "onBind: 永久不需要展示，跳过");
            return;
        }
        findGameTabView();
        if (this.mCallerContext.mFragmentPageVisibleHelper != null) {
            this.mCallerContext.mFragmentPageVisibleHelper.registerListener(
                    this.mPageVisibleListener);
        }
        RecTabChangeNotifier.getInstance().register(this.mTabChangeListener);
        HomeTabChangeNotifier.getInstance().register(this.mHomeTabChangeListener);
    }

    /**
     * Cancels pending work, unregisters every listener, dismisses a visible bubble, and drops the
     * bubble and anchor references so nothing from this binding outlives it.
     */
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "3")) {
            return;
        }
        super.onUnbind();
        this.mMainHandler.removeCallbacks(this.mShowTipRunnable);
        if (this.mCallerContext.mFragmentPageVisibleHelper != null) {
            this.mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(
                    this.mPageVisibleListener);
        }
        RecTabChangeNotifier.getInstance().unregister(this.mTabChangeListener);
        HomeTabChangeNotifier.getInstance().unregister(this.mHomeTabChangeListener);
        Popup popup = this.mPopup;
        if (popup != null) {
            Popup popup2 = popup != null && !popup.isShowing() ? null : popup;
            if (popup2 != null) {
                popup2.dismiss();
            }
        }
        this.mPopup = null;
        this.mGameTabView = null;
    }

    /**
     * Persists the visited flag, which makes isPermanentlyDismissed return true on later checks
     * and binds.
     */
    private final void setGameTabVisited() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "9")) {
            return;
        }
        KvUtils.putBoolean("th_sp_common", "sp_key_game_tab_visited", true);
    }

    /**
     * Increments the stored count and stamps the show time. For example, a stored 2 becomes 3,
     * which reaches MAX_SHOW_COUNT, so the pending show is cancelled and all listeners are
     * dropped. The bubble already up stays until it auto-dismisses.
     */
    private final void recordTipShown() {
        if (PatchProxy.applyVoid(this, GameTabTipPresenter.class,
                "8")) {
            return;
        }
        int showCount = KvUtils.getInt("th_sp_common", "sp_key_game_tab_tip_show_count", 0) + 1;
        KvUtils.putInt("th_sp_common", "sp_key_game_tab_tip_show_count", showCount);
        KvUtils.putLong("th_sp_common", "sp_key_game_tab_tip_last_show_time",
                System.currentTimeMillis());
        if (showCount >= MAX_SHOW_COUNT) {
            this.mMainHandler.removeCallbacks(this.mShowTipRunnable);
            if (this.mCallerContext.mFragmentPageVisibleHelper != null) {
                this.mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(
                        this.mPageVisibleListener);
            }
            RecTabChangeNotifier.getInstance().unregister(this.mTabChangeListener);
            HomeTabChangeNotifier.getInstance().unregister(this.mHomeTabChangeListener);
            Logger.d(TAG, "recordTipShown: 已达最大展示次数=3，不再监听");
        }
    }

    /**
     * Inflates the tip layout against the bubble container without attaching it, using the context
     * returned by WrapperUtils.wrapContextIfNeed. popup and bundle are passed only to the guard
     * call.
     */
    public static final View createTipView(Popup popup, LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        Object result = PatchProxy.applyFourRefsWithListener(
                popup, inflater, container, bundle, null, GameTabTipPresenter.class, "13");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        View inflate = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext()))
                .inflate(R.layout.game_tab_tip, container, false);
        PatchProxy.onMethodExit(GameTabTipPresenter.class, "13");
        return inflate;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
