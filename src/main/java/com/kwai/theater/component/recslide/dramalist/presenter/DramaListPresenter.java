/*
 * Drives a drama list panel that drops down over the player by animating dramaListLayout's
 * translationY between 0 (closed) and slideDistance (open); every open/close decision reads that
 * value as the panel's state. onBind opens it at once and arms a 5 s auto-close through maskView,
 * page changes reopen it at the first episode of a list, and a tap on touchView or the locate
 * button closes or reopens it. Each open or close dispatches OPEN or CLOSE on the shared
 * clear-screen notifier. On the first play error a one-time guide animation may play in
 * listContainer. onUnbind removes every listener and pending task that onBind or later calls
 * added.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import java.util.List;

public class DramaListPresenter extends HomePresenterBase {
    /**
     * Shown while an animation runs so taps during the slide are swallowed by its empty click
     * listener; also the view whose message queue holds the auto-close task.
     */
    public View maskView;
    public View listContainer;
    public TextView titleView;
    public LottieAnimationView animationView;
    public KSRelativeLayout dramaListLayout;
    public View touchView;
    public KsRecyclerView recyclerView;
    public ImageView locateButton;

    public KSPageLoadingView loadingView;

    /**
     * Open offset in pixels for dramaListLayout; set once in initViews.
     */
    public float slideDistance;
    public int cornerRadius;

    /**
     * Last selected pager page, used to tell forward from backward moves.
     */
    public int currentPosition = 0;

    /**
     * Handles only play errors, and removes itself on the first one, so the guide check runs at
     * most once per bind.
     */
    public final DetailPlayAdapter detailInfoListener = new DetailPlayAdapter() {
        @Override
        public void onPlayError(int position, DetailInfo detailInfo) {
            super.onPlayError(position, detailInfo);
            DetailEventDispatcher.getInstance().removePlayListener(this);
            // The guide is marked shown before it plays, so it appears once even if the animation
            // is cut short.
            if (AppUtils.needShowDramaListGuide(listContainer.getContext())) {
                AppUtils.setDramaListGuideShown(listContainer.getContext());
                listContainer.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.VISIBLE);
                // The adapter given here calls j and hides listContainer when the animation ends,
                // undoing the visibility set just above.
                animationView.f(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animationView.j();
                        listContainer.setVisibility(View.GONE);
                    }
                });
                // Overrides the INFINITE count set in initViews; with RESTART, a count of 1 plays
                // the animation twice from the start.
                animationView.setRepeatCount(1);
                animationView.setRepeatMode(ValueAnimator.RESTART);
                animationView.r();
            }
        }
    };

    /**
     * Posted on maskView with a 5000 ms delay; it closes the panel if it is still open when it
     * runs.
     */
    public final Runnable hideDramaListTask = new TaskRunnable() {
        @Override
        public void doTask() {
            animateDramaListOut();
        }
    };

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Any page change cancels a pending auto-close so it cannot fire on a newer page; a
            // backward move then stops here without reopening the panel.
            boolean moveBackward = position < currentPosition;
            if (currentPosition != position) {
                maskView.removeCallbacks(hideDramaListTask);
            }
            currentPosition = position;
            if (moveBackward) {
                return;
            }
            DetailInfo detailInfo = homeView.viewPager.getAdapter().getItemData(position);
            if (detailInfo == null) {
                return;
            }
            // Reopens only when the newly selected episode is the first of its list and the panel
            // is closed; the list is then scrolled back to its top item.
            if (detailInfo.dramaListInfo.isFirstIndex && dramaListLayout.getTranslationY() == 0) {
                animateDramaListIn(false);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }
    };

    @Override
    public void onInit() {
        super.onInit();
        initViews();
        bindListeners();
    }

    @Override
    public void onBind() {
        super.onBind();
        // If the panel is already open, only the auto-close is armed, since animateDramaListIn
        // returns early on a non-zero offset.
        if (dramaListLayout.getTranslationY() != 0) {
            maskView.postDelayed(hideDramaListTask, 5000L);
        }
        animateDramaListIn(false);
        homeView.viewPager.addOnPageChangeListener(pageChangeListener);
        DetailEventDispatcher.getInstance().addPlayListener(detailInfoListener);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Tells the rest of the screen the panel is gone without running the close animation.
        homeView.homeState.clearScreenNotifier.dispatch(ClearScreenModel.CLOSE, Boolean.FALSE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        homeView.viewPager.removeOnPageChangeListener(pageChangeListener);
        DetailEventDispatcher.getInstance().removePlayListener(detailInfoListener);
        // Drops any pending auto-close so it cannot animate views after unbinding.
        maskView.removeCallbacks(hideDramaListTask);
        animationView.j();
        listContainer.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        maskView.setOnClickListener(new EmptyClickListener());
        // ACTION_DOWN must return true so this view also receives the matching ACTION_UP; the tap
        // then closes the panel and stops a guide that is still showing. Other actions return
        // false.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP: {
                        animateDramaListOut();
                        if (listContainer.getVisibility() == View.VISIBLE) {
                            listContainer.setVisibility(View.GONE);
                            animationView.j();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        locateButton.setOnClickListener(new SafeClickListener(this::scrollToCurrentDrama));
    }

    public final void initViews() {
        loadingView = (KSPageLoadingView) findViewById(R.id.ksad_video_loading);
        maskView = findViewById(R.id.ksad_drama_list_mask);
        listContainer = findViewById(R.id.ksad_drama_list_anim);
        titleView = (TextView) findViewById(R.id.ksad_recslide_drama_title);
        animationView = (LottieAnimationView) findViewById(R.id.ksad_drama_list_loading_lottie);
        recyclerView = (KsRecyclerView) findViewById(R.id.ksad_recslide_drama_list);
        locateButton = (ImageView) findViewById(R.id.ksad_list_locate);
        dramaListLayout = (KSRelativeLayout) findViewById(R.id.ksad_recslide_clip);
        touchView = findViewById(R.id.ksad_recslide_drama_touch);

        animationView.setAnimation(ClearScreenResources.dramaListLoadingLottie);
        animationView.setRepeatCount(ValueAnimator.INFINITE);

        cornerRadius = ViewUtils.dp2px(dramaListLayout.getContext(), 20f);
        // Open offset is 230.5 dp plus the status bar; at a density of 2 with a 48 px status bar
        // that is about 461 + 48 = 509 px.
        slideDistance = ViewUtils.dp2px(getContext(), 230.5f) + ViewUtils.getStatusBarHeight(getContext());
    }

    /**
     * Looks up the episode list for the current drama's list id in the loader's data, scrolls so
     * the current episode sits at the top, refreshes the rows, then opens the panel with a 400 ms
     * slide that arms no auto-close. It returns early when the adapter, the current item or its
     * list is missing.
     */
    private void scrollToCurrentDrama(View view) {
        if (recyclerView.getAdapter() == null) {
            return;
        }
        DetailInfo detailInfo = homeView.viewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        List<DetailInfo> dataList = homeView.homeLoader.getDramaListData().dramaListMap.get(detailInfo.dramaListInfo.dramaListId);
        if (dataList == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(dataList.indexOf(detailInfo), 0);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        animateDramaListIn(true);
    }

    /**
     * Opens only from the closed state (offset 0). A true argument gives a 400 ms slide with no
     * auto-close; false jumps open in 0 ms and arms the 5 s auto-close at the end.
     */
    public final void animateDramaListIn(final boolean shouldDelayHidden) {
        if (dramaListLayout.getTranslationY() != 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(dramaListLayout, "translationY", 0, slideDistance);
        animator.setDuration(shouldDelayHidden ? 400 : 0);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                recyclerView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                homeView.homeState.clearScreenNotifier.dispatch(ClearScreenModel.OPEN, Boolean.FALSE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maskView.setVisibility(View.GONE);
                // Open layout: rounded top corners, touch catcher shown, locate button hidden and
                // a 325 dp title.
                dramaListLayout.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
                touchView.setVisibility(View.VISIBLE);
                locateButton.setVisibility(View.GONE);
                loadingView.setLoadingAnimBias(0.3f);
                updateTitleWidth(325);
                if (!shouldDelayHidden) {
                    // 剧集列表展开时，5s后自动收起
                    maskView.postDelayed(hideDramaListTask, 5000L);
                }
            }
        });
        animator.start();
    }

    /**
     * Closes only from an open state, sliding from the current offset back to 0 over 200 ms.
     */
    public final void animateDramaListOut() {
        if (dramaListLayout.getTranslationY() == 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(dramaListLayout, "translationY", dramaListLayout.getTranslationY(), 0);
        animator.setDuration(200);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskView.setVisibility(View.VISIBLE);
                touchView.setVisibility(View.GONE);
                // CLOSE is sent when the slide starts, while OPEN in animateDramaListIn is also
                // sent at start, so listeners learn of a change before it finishes.
                homeView.homeState.clearScreenNotifier.dispatch(ClearScreenModel.CLOSE, Boolean.FALSE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recyclerView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                // Restores the closed layout: square corners, 238 dp title, locate button shown,
                // and cancels any auto-close still queued.
                dramaListLayout.setCornerRadius(0, 0, 0, 0);
                updateTitleWidth(238);
                loadingView.setLoadingAnimBias(0.621f);
                locateButton.setVisibility(View.VISIBLE);
                maskView.removeCallbacks(hideDramaListTask);
            }
        });
        animator.start();
    }

    /**
     * Width is given in dp and converted to pixels, e.g. 238 dp at a density of 3 becomes 714 px.
     */
    public final void updateTitleWidth(int width) {
        if (titleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.width = ViewUtils.dp2px(titleView.getContext(), width);
        titleView.setLayoutParams(params);
    }
}
