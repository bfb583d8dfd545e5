/*
 * Drives the mine page header from the app bar's collapse offset. The listener built in the
 * constructor is added on bind and removed on unbind, and onCreate must run first because it looks
 * up the app bar and the views the listener changes. As the bar scrolls, the large avatar area
 * fades in proportion to the offset. Crossing 42dp of scroll switches a compact header in or out
 * with a short slide and fade. isCollapsed records which side of that threshold was last handled,
 * so each crossing animates once.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class MineScrollPresenter extends Presenter {

    private MineNewCallerContext mCallerContext;
    private ViewGroup mLittleInfoContainer;
    private ViewGroup mBigInfoContainer;
    private AppBarLayout mAppBarLayout;
    private ViewGroup mViewGroup;
    private View mLittleTitle;
    private View mScrollTopPlaceholderParent;

    /**
     * 42dp converted to pixels on bind; this is the collapse threshold.
     */
    private int mDp42;
    /**
     * True once the compact header has been shown. It keeps repeated offset callbacks from
     * restarting the animations.
     */
    private boolean isCollapsed;

    public MineScrollPresenter() {
        if (PatchProxy.applyVoid(this, MineScrollPresenter.class, "1")) {
            return;
        }
        mAppBarOffsetChangeListener =
                (layout, verticalOffset) -> updateViewTransparency(verticalOffset, layout.getTotalScrollRange());
    }

    private void applyAvatarAnimation(boolean expand, View view) {
        if (PatchProxy.applyVoidBooleanObject(MineScrollPresenter.class, "6", this, expand, view)) {
            return;
        }

        // Expanding slides the view up 10px into place while fading it from 0 to 1. Collapsing
        // does the reverse. Both animations run together over 300ms.
        final float fromAlpha = expand ? 0f : 1f;
        final float toAlpha = expand ? 1f : 0f;
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", expand ? 10f : 0f, expand ? 0f : 10f);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimator, alphaAnimator);
        animatorSet.start();
    }

    private void updateViewTransparency(int verticalOffset, int totalScrollRange) {
        if (PatchProxy.applyVoidIntInt(MineScrollPresenter.class, "5", this, verticalOffset, totalScrollRange)) {
            return;
        }

        // verticalOffset is 0 when the bar is fully expanded and negative when scrolled, so alpha
        // runs from 1 down to 0. For example, an offset of -150 with a range of 300 gives 0.5.
        float alpha = 1.0F - Math.abs(verticalOffset) * 1.0F / totalScrollRange;
        if (mBigInfoContainer != null) {
            mBigInfoContainer.setAlpha(alpha);
        }
        int[] location = new int[2];
        mViewGroup.getLocationOnScreen(location);
        int dp42 = this.mDp42;
        // The comparison is in pixels. At a density of 3, mDp42 is 126, so an offset of -126
        // collapses the header and -125 expands it again.
        if (verticalOffset <= -dp42 && !isCollapsed) {
            // The placeholder is fully opaque while collapsed and fully transparent while
            // expanded.
            mScrollTopPlaceholderParent.setAlpha(1.0F);
            isCollapsed = true;
            applyAvatarAnimation(true, mLittleInfoContainer);
            applyAvatarAnimation(true, mLittleTitle);
        } else if (verticalOffset > -dp42 && isCollapsed) {
            isCollapsed = false;
            mScrollTopPlaceholderParent.setAlpha(0f);
            applyAvatarAnimation(false, mLittleInfoContainer);
            applyAvatarAnimation(false, mLittleTitle);
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineScrollPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mCallerContext = (MineNewCallerContext) getCallerContext();
        mDp42 = ViewUtils.dip2px(getContext(), 42);
        mAppBarLayout.addOnOffsetChangedListener(mAppBarOffsetChangeListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, MineScrollPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mBigInfoContainer = (ViewGroup) findViewById(R.id.theater_avatar_area);
        mLittleInfoContainer = (ViewGroup) findViewById(R.id.mine_little_user_info);
        mViewGroup = (ViewGroup) findViewById(R.id.mine_prime_tab_list);
        mScrollTopPlaceholderParent = findViewById(R.id.scroll_top_placeholder_parent);
        mLittleTitle = findViewById(R.id.mine_little_title);
        // Setting a click listener makes the placeholder clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        mScrollTopPlaceholderParent.setOnClickListener(new EmptyClickListener());
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, MineScrollPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mAppBarLayout.removeOnOffsetChangedListener(mAppBarOffsetChangeListener);
    }

    /**
     * Created in the constructor. The same instance must be passed to remove as to add, so
     * unbinding detaches it.
     */
    private AppBarLayout.OnOffsetChangedListener mAppBarOffsetChangeListener;
}
