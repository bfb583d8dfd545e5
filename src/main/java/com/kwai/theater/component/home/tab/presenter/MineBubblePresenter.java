/*
 * Decides when to show the chase bubble anchored on the Mine tab item of the home tab bar. A
 * MinePageRefreshEvent with a favorite from the last 30 days arms it. The bubble is then tried on
 * the first switch to the novel tab, or when a sticky LastWatchViewBecomeSmall arrives while the
 * rec-feed flag is still set. While the popup with id hotTubeHintBubble is on screen the bubble is
 * held back, and that popup's appearance discards any bubble already showing. Listeners are built
 * in the constructor, attached in onBind and detached in onUnbind.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.event.LastWatchViewBecomeSmall;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.popup.MineBubbleHelper;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.tab.mvp.HomeTabCallerContext;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBubblePresenter extends HomeTabBasePresenter {
    /**
     * Set only by a MinePageRefreshEvent that passes both time checks; nothing in this class
     * clears it, so once true it stays true for the presenter's life.
     */
    private boolean mCollectInTime;
    private boolean mHasBecomeSmall;
    public HomeTabChangeNotifier.Listener mHomeTabListener;
    /**
     * Follows the global popup show and dismiss callbacks for the hotTubeHintBubble popup; while
     * true, showBubble returns without showing anything.
     */
    private boolean mIsHotTubeHintShowing;
    private IPopupGlobalStateListener mStateListener;
    /**
     * Its first value comes from the tab positions in onBind, and any tab change outside the
     * welfare-novel case clears it. Only while it is true does the sticky LastWatchViewBecomeSmall
     * event try the bubble.
     */
    private boolean mCurrentIsRecFeed;

    public MineBubblePresenter() {
        if (PatchProxy.applyVoid(this, MineBubblePresenter.class, "1")) {
            return;
        }
        this.mHomeTabListener = new HomeTabChangeNotifier.Listener() {
            @Override
            public void onHomeTabChanged(int position, String tabId) {
                if (!PatchProxy.applyVoidIntObject(getClass(), "1", this, position, tabId)) {
                    // When opened from the welfare novel entry, tab changes are ignored entirely,
                    // so the rec-feed flag stays as it was and the novel tab never triggers the
                    // bubble.
                    if (MineBubblePresenter.this.mCallerContext.isFromWelfareNovel) {
                        return;
                    }
                    MineBubblePresenter.this.mCurrentIsRecFeed = false;
                    // The listener unregisters itself on the first switch to the novel tab, so
                    // this path tries the bubble at most once per bind.
                    if ("HOME_TAB_NOVEL".equals(tabId)) {
                        HomeTabChangeNotifier.getInstance().unregister(this);
                        MineBubblePresenter.this.showBubble();
                    }
                }
            }
        };
        this.mStateListener = new IPopupGlobalStateListener() {
            @Override
            public void onPopupDiscard(@NonNull Activity activity, @NonNull Popup popup) {
            }

            @Override
            public void onPopupDismiss(@NonNull Activity activity, @NonNull Popup popup) {
                if (!PatchProxy.applyVoidTwoRefs(activity, popup, this, getClass(), "2")) {
                    if ("hotTubeHintBubble".equals(popup.getPopupId())) {
                        MineBubblePresenter.this.mIsHotTubeHintShowing = false;
                    }
                }
            }

            @Override
            public void onPopupShow(@NonNull Activity activity, @NonNull Popup popup) {
                if (!PatchProxy.applyVoidTwoRefs(activity, popup, this, getClass(), "1")) {
                    // Discarding the current Mine bubble when the hint appears keeps the two from
                    // overlapping; the flag then blocks new bubbles until the matching dismiss
                    // callback.
                    if ("hotTubeHintBubble".equals(popup.getPopupId())) {
                        MineBubblePresenter.this.mIsHotTubeHintShowing = true;
                        MineBubbleHelper.getInstance().discardBubble();
                    }
                }
            }
        };
    }

    private void showBubble() {
        if (!PatchProxy.applyVoid(this, MineBubblePresenter.class, "7")) {
            // Three gates in order: a recent favorite, no hot tube hint on screen, and the stored
            // flag still allowing the bubble.
            if (!this.mCollectInTime) {
                return;
            }
            if (this.mIsHotTubeHintShowing) {
                return;
            }
            if (!KvUtils.isCollectBubbleCanShow(getContext())) {
                return;
            }
            // The flag is written before the popup call, so the bubble counts as used even if
            // showChaseBubblePop ends up not displaying it.
            KvUtils.setCollectBubbleNotShow(getContext());
            // The bubble is anchored to the Mine tab item view. The first offset is 4 dp when the
            // novel module config is on and 28 dp otherwise; the second is a fixed 15 dp. Both are
            // converted to pixels with dip2px.
            MineBubbleHelper.getInstance().showChaseBubblePop(getActivity(), this.mCallerContext.mMineTabItemView, ViewUtils.dip2px(getContext(), ConfigManagerSingle.Companion.getInstance().getShowNovelModule() ? 4.0f : 28.0f), ViewUtils.dip2px(getContext(), 15.0f));
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineBubblePresenter.class, "3")) {
            return;
        }
        super.onBind();
        EventBus.getDefault().register(this);
        HomeTabCallerContext homeTabCallerContext = this.mCallerContext;
        // True when the initial tab position differs from the rec slide position.
        this.mCurrentIsRecFeed = homeTabCallerContext.mInitTabPosition != homeTabCallerContext.mRecSlidePosition;
        // Each registration made here is undone in onUnbind, so the two methods must stay paired.
        HomeTabChangeNotifier.getInstance().register(this.mHomeTabListener);
        KwaiPopupGlobalStateManager.addListener(this.mStateListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, MineBubblePresenter.class, "2")) {
            return;
        }
        super.onCreate();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LastWatchViewBecomeSmall lastWatchViewBecomeSmall) {
        if (PatchProxy.applyVoidOneRefs(lastWatchViewBecomeSmall, this, MineBubblePresenter.class, "5")) {
            return;
        }
        // Removing the sticky event consumes it, so later EventBus registrations do not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(lastWatchViewBecomeSmall);
        if (this.mCurrentIsRecFeed) {
            showBubble();
        }
        this.mHasBecomeSmall = true;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, MineBubblePresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        HomeTabChangeNotifier.getInstance().unregister(this.mHomeTabListener);
        KwaiPopupGlobalStateManager.removeListener(this.mStateListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MinePageRefreshEvent minePageRefreshEvent) {
        if (PatchProxy.applyVoidOneRefs(minePageRefreshEvent, this, MineBubblePresenter.class, "6")) {
            return;
        }
        // A zero time is ignored and leaves the flag as it was. An old time is ignored too: a
        // favorite 31 days ago gives 2678400000 ms, which is above the limit.
        if (minePageRefreshEvent.getLastFavoriteTime() == 0) {
            return;
        }
        // only when the last favorite was within 30 days
        if (System.currentTimeMillis() - minePageRefreshEvent.getLastFavoriteTime() > 2592000000L) {
            return;
        }
        this.mCollectInTime = true;
    }

}
