/*
 * Shows a one-time guide bubble above the bottom tab strip after the user favorites something.
 * onBind records the current page and the positions of the "REC_HOT" and "CHASE" tabs, then
 * registers a page listener, a visibility listener and an EventBus subscriber; onUnbind removes
 * all three. A positive FavoriteEvent shows the bubble at once if the fragment is visible.
 * Otherwise it sets a pending flag that the next onVisible consumes. Selecting the CHASE tab hides
 * the bubble, and onCreate must have found the tab strip before showBubble runs.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.base.popup.ChaseBubbleHelper;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListenerAdapter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class ChaseBubblePresenter extends HomeTabBasePresenter {

    /**
     * 收藏气泡
     */

    private boolean mCanShowBubble = !KvUtils.readHasShowChaseGuideBubble();
    private View mBottomBar;
    /**
     * Starts true, so events that arrive before any visibility callback show the bubble
     * immediately instead of waiting.
     */
    private boolean mIsVisible = true;
    private boolean mNeedShowBubble;
    /**
     * Boxed because the tab map may lack the key; every comparison checks for null first, since
     * unboxing null would throw.
     */
    private Integer mHotPos;
    private Integer mChasePos;
    private int mCurPos;

    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    mCurPos = position;
                    if (mChasePos != null && mCurPos == mChasePos) {
                        ChaseBubbleHelper.getInstance().hideChaseBubble();
                    }
                }
            };

    private final FragmentVisibleListenerAdapter mVisibleListener =
            new FragmentVisibleListenerAdapter() {
                @Override
                public void onInVisible(boolean isFromUser) {
                    super.onInVisible(isFromUser);
                    mIsVisible = false;
                }

                @Override
                public void onVisible(boolean isFromUser) {
                    super.onVisible(isFromUser);
                    // The flag is cleared only after showBubble is called, so one hidden-period
                    // favorite yields exactly one deferred attempt.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            mIsVisible = true;
                            if (mNeedShowBubble) {
                                showBubble(mHotPos != null && mCurPos == mHotPos);
                                mNeedShowBubble = false;
                            }
                        }
                    });
                }
            };

    private void showBubble(boolean isFromHot) {
        // Rechecks the stored flag because the deferred path from onVisible does not consult
        // mCanShowBubble again.
        if (KvUtils.readHasShowChaseGuideBubble()) {
            return;
        }
        final int screenWidth = ViewUtils.getScreenWidth(getContext());
        final int screenHeight = ViewUtils.getScreenHeight(getContext());
        final int fragmentSize = mCallerContext.mFragmentList.size();
        // With fewer than four tabs nothing is shown and mCanShowBubble stays true, so a later
        // favorite retries.
        if (fragmentSize >= 4) {
            // Integer division happens first. For example, with a width of 1080 and 4 tabs, 1080 /
            // 4 = 270, and 270 * 2.5 = 675, midway across the third tab.
            final float x = screenWidth / fragmentSize * (fragmentSize - 1.5f);
            // Posting to the bar's queue defers reading getHeight until the view has processed its
            // pending work.
            mBottomBar.post(new SafeRunnable() {
                @Override
                public void doTask() {
                    // By default the anchor is the strip's top edge, raised by 10dp. When the
                    // progress view exists, the anchor is its top edge instead, with a -2dp offset
                    // that places the bubble 2dp lower.
                    int y = screenHeight - mBottomBar.getHeight();
                    int offset = ViewUtils.dip2px(getContext(), 10);
                    if (mCallerContext.mMilanoProgressView != null) {
                        int[] screenLocation = new int[2];
                        mCallerContext.mMilanoProgressView.getLocationOnScreen(screenLocation);
                        y = screenLocation[1];
                        offset = ViewUtils.dip2px(getContext(), -2);
                    }
                    ChaseBubbleHelper.getInstance().showChaseBubblePop(getActivity(), x, y - offset, isFromHot);
                    mCanShowBubble = false;
                }
            });
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mCurPos = mCallerContext.mViewPager.getCurrentItem();
        mHotPos = mCallerContext.mTabPositionMap.get("REC_HOT");
        mChasePos = mCallerContext.mTabPositionMap.get("CHASE");
        mCallerContext.mFragment.addFragmentVisibleListener(mVisibleListener);
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBottomBar = findViewById(R.id.ksad_tab_strip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        // Un-favoriting never triggers the bubble.
        if (!event.isFavorite) {
            return;
        }
        if (mIsVisible) {
            if (mCanShowBubble) {
                showBubble(mHotPos != null && mCurPos == mHotPos);
            }
        }
        else {
            if (mCanShowBubble) {
                mNeedShowBubble = true;
            }
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mFragment.removeFragmentVisibleListener(mVisibleListener);
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().unregister(this);
    }

}
