/*
 * Shows a back-to-top button once the feed list has scrolled more than 1.3 content-view heights,
 * fading it in or out over 300 ms. Tapping it scrolls back to the first item. The scroll listener
 * is attached only after the list's first global layout. It calls showBackTop or hideBackTop on
 * every scroll event, and the isShown flag makes repeated calls no-ops, so the show event is
 * reported once per appearance. A tap reports a click, jumps to position 0 and hides the button.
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

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.utility.ViewUtils2;

public class BackToTopPresenter extends TubePresenter {
    public RecyclerView recyclerView;

    public ImageView backTopView;

    public boolean isShown = false;

    /**
     * Height of the activity's content view in pixels, read once in onBind and used as the unit of
     * the show threshold.
     */
    public int screenHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scroll events are ignored until the list has a layout manager.
            if (((GridLayoutManager) recyclerView.getLayoutManager()) != null) {
                // Example: a screenHeight of 2000 gives a threshold of 2600 px of scroll offset;
                // at 2601 the button shows, at 2600 or less it hides.
                if (recyclerView.computeVerticalScrollOffset() > screenHeight * 1.3) {
                    showBackTop();
                } else {
                    hideBackTop();
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        recyclerView = feedView.recyclerView;
        backTopView = (ImageView) findViewById(FeedResIds.backTopButton);
        screenHeight = ViewUtils2.getContentViewHeight(getActivity());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener removes itself on the first layout, so the scroll
                // listener is added exactly once per bind.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recyclerView.addOnScrollListener(scrollListener);
            }
        });

        bindBackTopClick();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Covers unbinding before any layout has happened, when the one-shot listener is still
        // registered.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public final void showBackTop() {
        if (!isShown) {
            isShown = true;
            reportBackTopShow();
            backTopView.setVisibility(View.VISIBLE);
            backTopView.setAlpha(0f);
            // Clearing the listener drops a hide callback left on the shared animator, which would
            // otherwise set the view GONE when this fade-in ends.
            backTopView.animate().alpha(1f).setDuration(300).setListener(null);
        }
    }

    public final void hideBackTop() {
        if (isShown) {
            isShown = false;
            // The view stays VISIBLE during the fade-out and becomes GONE only when the animation
            // finishes.
            backTopView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    backTopView.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void bindBackTopClick() {
        backTopView.setOnClickListener((v) -> onBackTopClick(v));
    }

    private void onBackTopClick(View v) {
        // Rapid repeat taps are dropped, so one burst of taps reports a single click.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        reportBackTopClick();
        recyclerView.scrollToPosition(0);
        // Hides at once instead of waiting for the scroll callback to bring the offset under the
        // threshold.
        hideBackTop();
    }

    public final void reportBackTopClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_BACK_TOP_BUTTON"));
    }

    public final void reportBackTopShow() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_BACK_TOP_BUTTON"));
    }
}
