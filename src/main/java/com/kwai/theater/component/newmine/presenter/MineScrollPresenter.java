/*
 * Fades the large avatar area as the app bar collapses and swaps in compact header elements once
 * the collapse passes 42dp. Every offset change recomputes the avatar alpha. A collapsed flag
 * makes the fade-and-slide animations run only when the offset crosses the threshold, not on every
 * scroll step. onCreate caches the views, onBind computes the pixel threshold and attaches the
 * offset listener, and onUnbind detaches it.
 */
package com.kwai.theater.component.newmine.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class MineScrollPresenter extends Presenter {
    private AppBarLayout mAppBarLayout;
    private ViewGroup mBigInfoContainer;
    private MineNewCallerContext mCallerContext;
    private int mDp42;
    /**
     * Records which side of the 42dp threshold was last seen, so each crossing triggers the
     * animations once.
     */
    private boolean isCollapsed;
    private ViewGroup mLittleInfoContainer;
    private ImageView mLittleTitle;
    private ViewGroup mViewGroup;
    private View mScrollTopPlaceholderParent;
    private final AppBarLayout.OnOffsetChangedListener mAppBarOffsetChangeListener =
            (appBarLayout, verticalOffset) ->
                    updateViewTransparency(verticalOffset, appBarLayout.getTotalScrollRange());

    private void updateViewTransparency(int verticalOffset, int totalScrollRange) {
        // Alpha is 1 − |offset| / range. For example, an offset of −150 with a range of 300 gives
        // 0.5, and a full collapse at −300 gives 0.
        float abs = 1.0f - ((Math.abs(verticalOffset) * 1.0f) / totalScrollRange);
        if (mBigInfoContainer != null) {
            mBigInfoContainer.setAlpha(abs);
        }
        int[] iArr = new int[2];
        mViewGroup.getLocationOnScreen(iArr);
        // Handles a crossing into the collapsed zone, for example past −126px at density 3. The
        // placeholder becomes opaque and the little info and title animate in.
        if (verticalOffset <= (-mDp42) && !isCollapsed) {
            mScrollTopPlaceholderParent.setAlpha(1.0f);
            isCollapsed = true;
            applyAvatarAnimation(true, mLittleInfoContainer);
            applyAvatarAnimation(true, mLittleTitle);
            return;
        }
        // Returns when the offset is still beyond the threshold, or when it is above the threshold
        // and already expanded. The only case left is a collapsed state scrolling back above the
        // threshold, which reverses the changes.
        if (verticalOffset <= (-mDp42) || !isCollapsed) {
            return;
        }
        isCollapsed = false;
        mScrollTopPlaceholderParent.setAlpha(0.0f);
        applyAvatarAnimation(false, mLittleInfoContainer);
        applyAvatarAnimation(false, mLittleTitle);
    }

    /**
     * Showing animates translationY from 10 to 0 and alpha from 0 to 1; hiding reverses both. The
     * two animations run together for 300ms.
     */
    private void applyAvatarAnimation(boolean show, View view) {
        float fromAlpha = show ? 0.0f : 1.0f;
        float toAlpha = show ? 1.0f : 0.0f;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY",
                show ? 10.0f : 0.0f, show ? 0.0f : 10.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.start();
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (MineNewCallerContext) getCallerContext();
        // The threshold is converted to pixels once per bind, because updateViewTransparency
        // compares it against pixel offsets.
        mDp42 = ViewUtils.dip2px(getContext(), 42.0f);
        mAppBarLayout.addOnOffsetChangedListener(mAppBarOffsetChangeListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mBigInfoContainer = (ViewGroup) findViewById(R.id.theater_avatar_area);
        mLittleInfoContainer = (ViewGroup) findViewById(R.id.mine_little_user_info);
        mViewGroup = (ViewGroup) findViewById(R.id.mine_prime_tab_list);
        mScrollTopPlaceholderParent = findViewById(R.id.scroll_top_placeholder_parent);
        mLittleTitle = (ImageView) findViewById(R.id.mine_little_title);
        mScrollTopPlaceholderParent.setOnClickListener(new EmptyClickListener());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mAppBarLayout.removeOnOffsetChangedListener(mAppBarOffsetChangeListener);
    }
}
