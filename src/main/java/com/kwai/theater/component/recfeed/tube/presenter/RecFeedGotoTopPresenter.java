/*
 * Shows a back-to-top button over the recommended feed grid once the list has scrolled more than
 * 1.3 screen heights, and fades it out again below that. onBind takes the RecyclerView from the
 * caller context, finds the button, reads the display height and wires the click. The scroll
 * listener is attached only after the first global layout. The isButtonVisible flag makes show and
 * hide act only on a change of state, so the fade and the show log run once per appearance. A
 * click logs, jumps to the first item and hides the button, and onUnbind removes both listeners.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * 返回顶部按钮
 */
public class RecFeedGotoTopPresenter extends RecFeedBasePresenter {
    /**
     * Fade length in milliseconds, used for both fading in and fading out.
     */
    private static final long ANIMATION_DURATION = 300;
    private ImageView mScrollToTopButton;
    private RecyclerView mRecyclerView;

    /**
     * Display height read in onBind; the show threshold is 1.3 times this value.
     */
    private int mScreenHeight;

    /**
     * Logical visibility state. hideButton sets it to false at once, while the fade-out is still
     * running.
     */
    private boolean isButtonVisible = false;

    /**
     * Kept in a field so that onUnbind can remove it if the first layout never happened.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    private RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.applyVoidObjectIntInt(
                    getClass(), "1", this, recyclerView, dx, dy)) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);

            // The layout manager must be a GridLayoutManager, because the cast throws for any
            // other type. When no layout manager is set, the event is ignored.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Example with a display height of 2000: the threshold is 2600, so an offset of
                // 2601 shows the button and an offset of 2600 hides it.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                if (scrollY > mScreenHeight * 1.3) {
                    showButton();
                } else {
                    hideButton();
                }
            }
        }
    };

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The caller context must already hold the RecyclerView when onBind runs.
        mRecyclerView = mCallerContext.mRecyclerView;
        mScrollToTopButton = findViewById(R.id.goto_top);
        mScreenHeight = ViewUtils.getDisplayHeight(getActivity());
        mRecyclerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (PatchProxy.applyVoid(
                                        this, getClass(), "1")) {
                                    return;
                                }
                                // The listener removes itself, so the scroll listener is attached
                                // exactly once, after the first layout.
                                mRecyclerView
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                // 添加滚动监听器
                                mRecyclerView.addOnScrollListener(mListener);
                            }
                        });
        setupScrollToTopButton();
    }

    private void setupScrollToTopButton() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "3")) {
            return;
        }
        mScrollToTopButton.setOnClickListener(
                v -> {
                    // Taps that come too quickly after a previous tap are ignored.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    // 执行返回顶部操作
                    logClick();
                    // This jumps to the top without smooth scrolling.
                    mRecyclerView.scrollToPosition(0);
                    // The button is hidden directly instead of waiting for a scroll callback to
                    // drop below the threshold.
                    hideButton();
                });
    }

    private void showButton() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "4")) {
            return;
        }
        // Runs only on the hidden-to-shown transition, so repeated scroll events neither re-log
        // nor restart the fade.
        if (!isButtonVisible) {
            isButtonVisible = true;
            logShow();
            mScrollToTopButton.setVisibility(View.VISIBLE);
            // The alpha is reset so the fade always starts from transparent. Setting the listener
            // to null replaces the hide listener, so a fade-out still pending does not set this
            // button to GONE.
            mScrollToTopButton.setAlpha(0f);
            mScrollToTopButton
                    .animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(null);
        }
    }

    private void hideButton() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "5")) {
            return;
        }
        // Acts only when the button is shown, so scrolling below the threshold does not restart
        // the fade-out.
        if (isButtonVisible) {
            isButtonVisible = false;
            mScrollToTopButton
                    .animate()
                    .alpha(0f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (PatchProxy.applyVoidOneRefs(
                                            animation, this, getClass(), "1")) {
                                        return;
                                    }
                                    // The view stays VISIBLE, and so clickable, until the fade-out
                                    // ends. Only then is it removed from the layout.
                                    mScrollToTopButton.setVisibility(View.GONE);
                                }
                            });
        }
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "6")) {
            return;
        }
        // Uses the same page and element names as logClick, so show and click events can be
        // matched.
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_BACK_TOP_BUTTON"));
    }

    private void logClick() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "7")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_BACK_TOP_BUTTON"));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, RecFeedGotoTopPresenter.class, "8")) {
            return;
        }
        super.onUnbind();
        // The global layout listener is removed here too, in case the first layout has not
        // happened yet.
        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // The scroll listener is detached as well; RecyclerView ignores removing a listener that
        // was never added.
        mRecyclerView.removeOnScrollListener(mListener);
    }
}
