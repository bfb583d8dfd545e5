/*
 * Switches the playlist page between two states. When collapsed, the play container sits at
 * translationY 0; when expanded, it is moved down by mOffset to reveal the episode list in the
 * recycler view. scrollDown and scrollUp use translationY as their only record of the state and
 * return early when already in their target state; their animator callbacks swap visibility,
 * corner radius, title width, loading bias and clear-screen mode. Automatic expansions, from
 * onBind or from swiping forward onto the first item of a list, are instant and are followed by a
 * 5-second auto-collapse posted on mEmptyView. The show-list button expands over 400ms and
 * schedules no auto-collapse. Releasing a touch on the cover collapses the list, and the first
 * video start after each bind may play a slide-up guide gated by KvUtils.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import java.util.List;

public class DramaListInteractionPresenter extends HomeBasePresenter {

    /**
     * Top-corner radius in pixels for the play container while the list is shown, computed from
     * 20dp in initView.
     */
    private int dp20;
    private KSPageLoadingView mKSPageLoadingView;
    private KSRelativeLayout mPlayContainer;
    private TextView mTitle;
    private View mLottieBg;
    private View mPlayContainerCover;
    private LottieAnimationView mLottieAnimationView;
    private KsRecyclerView mKsRecyclerView;
    private View mEmptyView;
    private ImageView mShowDramaListBtn;
    /**
     * Distance in pixels that the play container moves down to reveal the list: 230.5dp converted
     * to pixels, plus the status bar height.
     */
    private float mOffset;
    /**
     * Last pager position seen by the page-change listener, compared with each new position to
     * tell a backward swipe from a forward one.
     */
    private int mCurrentPageIndex;

    private DetailVideoListenerAdapter mDetailVideoListenerAdapter;

    /**
     * Pending auto-collapse task, posted on mEmptyView with a 5000ms delay. It is removed when the
     * page changes, when the list collapses and on unbind.
     */
    private Runnable mAutoScrollUpRunnable;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public DramaListInteractionPresenter() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "1")) {
            return;
        }
        mCurrentPageIndex = 0;

        // Shows the slide-up guide animation once, on the first video start.
        mDetailVideoListenerAdapter = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayStart(int position, DetailInfo info) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, info)) {
                    return;
                }
                super.onVideoPlayStart(position, info);
                // The listener removes itself on the first start, so the guide check runs at most
                // once per bind; onBind registers it again.
                HomeListenerManager.getInstance().removeVideoListener(this);
                // The guide is marked as not to be shown again before it plays, so KvUtils keeps
                // it from reappearing later.
                if (KvUtils.isCanShowDramaGuide(mLottieBg.getContext())) {
                    KvUtils.setDramaGuideNotShow(mLottieBg.getContext());
                    mLottieBg.setVisibility(View.VISIBLE);
                    mLottieAnimationView.setVisibility(View.VISIBLE);
                    mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                return;
                            }
                            super.onAnimationEnd(animation);
                            mLottieAnimationView.cancelAnimation();
                            mLottieBg.setVisibility(View.GONE);
                        }
                    });
                    // A repeat count of 1 replaces the infinite repeat set in initView, so the
                    // guide plays twice and then its end callback hides the mask.
                    mLottieAnimationView.setRepeatCount(1);
                    mLottieAnimationView.setRepeatMode(1);
                    mLottieAnimationView.playAnimation();
                }
            }
        };

        mAutoScrollUpRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                scrollUp();
            }
        };

        mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                // Example: moving from position 3 to 2 is backward and stops below after recording
                // 2; moving from 2 to 3 goes on to the first-index check.
                boolean scrollingUp = position < mCurrentPageIndex;
                // Any real page change cancels a pending auto-collapse; a repeated callback for
                // the same position leaves it in place.
                if (mCurrentPageIndex != position) {
                    mEmptyView.removeCallbacks(mAutoScrollUpRunnable);
                }
                mCurrentPageIndex = position;
                if (scrollingUp) {
                    return;
                }
                DetailInfo detailInfo = mCallerContext.mViewPager.getAdapter().getData(position);
                if (detailInfo == null) {
                    return;
                }
                // Reaching the first item of a drama list while collapsed expands the list
                // instantly, which also schedules an auto-collapse, and then scrolls the list back
                // to its top.
                if (detailInfo.dramaListInfo.isFirstIndex && mPlayContainer.getTranslationY() == 0) {
                    scrollDown(false);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mKsRecyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        initView();
        bindClickListener();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // If the container is still moved down from an earlier bind, scrollDown below returns
        // without scheduling anything, so the auto-collapse is posted here. Otherwise scrollDown's
        // instant expansion posts it.
        if (mPlayContainer.getTranslationY() != 0) {
            mEmptyView.postDelayed(mAutoScrollUpRunnable, 5000L);
        }
        scrollDown(false);
        // These two listeners are added on every bind and removed in onUnbind, so the add and
        // remove calls stay paired across rebinds.
        mCallerContext.mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        HomeListenerManager.getInstance().addVideoListener(mDetailVideoListenerAdapter);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        HomeListenerManager.getInstance().removeVideoListener(mDetailVideoListenerAdapter);
        // Cancelling the pending collapse and the guide here stops them from acting after the
        // presenter is unbound.
        mEmptyView.removeCallbacks(mAutoScrollUpRunnable);
        mLottieAnimationView.cancelAnimation();
        mLottieBg.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "5")) {
            return;
        }
        super.onDestroy();
        // Clear-screen mode is closed on destroy, so leaving the page while the list is expanded
        // does not leave it open.
        mCallerContext.mHomePageHelper.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, false);
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "6")) {
            return;
        }
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        mEmptyView = findViewById(R.id.drama_list_empty_view);
        mLottieBg = findViewById(R.id.drama_lottie_mask);
        mTitle = (TextView) findViewById(R.id.drama_list_title);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.drama_lottie_view);
        mKsRecyclerView = (KsRecyclerView) findViewById(R.id.drama_list_recyclerview);
        mShowDramaListBtn = (ImageView) findViewById(R.id.show_drama_list_btn);
        mPlayContainer = (KSRelativeLayout) findViewById(R.id.play_container);
        mPlayContainerCover = findViewById(R.id.play_container_cover);
        // The guide is set to repeat forever here; the video listener lowers this to one repeat
        // when the guide actually plays.
        mLottieAnimationView.setAnimation(R.raw.ksad_detail_guider_slide_up_new);
        mLottieAnimationView.setRepeatCount(-1);
        dp20 = ViewUtils.dip2px(mPlayContainer.getContext(), 20);
        mOffset = ViewUtils.dip2px(getContext(), 230.5F) + ViewUtils.getStatusBarHeight(getContext());
    }

    private void bindClickListener() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "7")) {
            return;
        }
        mEmptyView.setOnClickListener(new EmptyClickListener());
        // The cover is visible only while the list is expanded: scrollDown's end shows it and
        // scrollUp's start hides it.
        mPlayContainerCover.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Object result = PatchProxy.applyTwoRefs(v, event, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // Only down and up are consumed; releasing on the cover collapses the list.
                switch (event.getAction()) {
                    // Returning true for ACTION_DOWN lets this view receive the ACTION_UP that
                    // follows; move and cancel events return false.
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollUp();
                        // Releasing on the cover also dismisses a guide that is still showing.
                        if (mLottieBg.getVisibility() == View.VISIBLE) {
                            mLottieBg.setVisibility(View.GONE);
                            mLottieAnimationView.cancelAnimation();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        mShowDramaListBtn.setOnClickListener(new DuplicatedClickListener(v -> {
            if (mKsRecyclerView.getAdapter() != null) {
                DetailInfo detailInfo = mCallerContext.mViewPager.getCurrentData();
                if (detailInfo == null) {
                    return;
                }
                // The current episode's list is looked up in dramaListMap by its dramaListId; if
                // no list is found, the click ends without expanding.
                List<DetailInfo> detailInfoList = mCallerContext.mDataLoader.getSlidePageData().dramaListMap.get(detailInfo.dramaListInfo.dramaListId);
                if (detailInfoList == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mKsRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // The list is scrolled so the playing episode sits at the top, then refreshed
                    // before the 400ms expansion starts.
                    layoutManager.scrollToPositionWithOffset(detailInfoList.indexOf(detailInfo), 0);
                }
                mKsRecyclerView.getAdapter().notifyDataSetChanged();
                scrollDown(true);
            }

        }));
    }

    private void scrollDown(boolean isUserInitiative) {
        if (PatchProxy.applyVoidBoolean(DramaListInteractionPresenter.class, "8", this, isUserInitiative)) {
            return;
        }
        // A translationY of 0 means collapsed; any other value means expanded or mid-animation,
        // and the call does nothing.
        if (mPlayContainer.getTranslationY() != 0) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mPlayContainer, "translationY", 0, mOffset);
        // Automatic expansions use a duration of 0, so the start and end callbacks run back to
        // back and the layout changes at once.
        animator.setDuration(isUserInitiative ? 400L : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                mKsRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                // The list and the empty view become visible before the container moves, and
                // clear-screen mode is opened.
                mCallerContext.mHomePageHelper.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.OPEN, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                    return;
                }
                super.onAnimationEnd(animation);
                mEmptyView.setVisibility(View.GONE);
                mPlayContainer.setRadius(dp20, dp20, 0, 0);
                mPlayContainerCover.setVisibility(View.VISIBLE);
                mShowDramaListBtn.setVisibility(View.GONE);
                mKSPageLoadingView.setLoadingAnimBias(0.3f);
                setTitleWidth(325);
                // Only automatic expansions schedule the 5-second collapse; this call never times
                // out a list opened by the button.
                if (!isUserInitiative) {
                    mEmptyView.postDelayed(mAutoScrollUpRunnable, 5000L);
                }
            }
        });
        animator.start();
    }

    private void scrollUp() {
        if (PatchProxy.applyVoid(this, DramaListInteractionPresenter.class, "9")) {
            return;
        }
        if (mPlayContainer.getTranslationY() == 0) {
            return;
        }

        // The animation runs from the current offset rather than from mOffset, so a collapse
        // started mid-expansion still ends at 0 over 200ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPlayContainer, "translationY", mPlayContainer.getTranslationY(), 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                mEmptyView.setVisibility(View.VISIBLE);
                mPlayContainerCover.setVisibility(View.GONE);
                mCallerContext.mHomePageHelper.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                    return;
                }
                super.onAnimationEnd(animation);
                mKsRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mPlayContainer.setRadius(0, 0, 0, 0);
                setTitleWidth(238);
                // Title width and loading bias are returned to their collapsed values: 238dp and
                // 0.621, against 325dp and 0.3 when expanded.
                mKSPageLoadingView.setLoadingAnimBias(0.621f);
                mShowDramaListBtn.setVisibility(View.VISIBLE);
                // Any pending auto-collapse is dropped, because the list is already collapsed.
                mEmptyView.removeCallbacks(mAutoScrollUpRunnable);
            }
        });
        animator.start();
    }

    private void setTitleWidth(int width) {
        if (PatchProxy.applyVoidInt(DramaListInteractionPresenter.class, "10", this, width)) {
            return;
        }
        if (mTitle == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mTitle.getLayoutParams();
        // The width argument is in dp and is converted to pixels for the layout params.
        layoutParams.width = ViewUtils.dip2px(mTitle.getContext(), width);
        mTitle.setLayoutParams(layoutParams);
    }
}
