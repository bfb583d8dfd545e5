/*
 * Drives the mine page's collapsing header from the app bar's scroll offset. onCreate looks up the
 * views, and onBind uses appBar to register the offset listener that onUnbind removes, so onCreate
 * must run first. Each offset change fades the title in proportion to the scroll. When the offset
 * crosses a fixed threshold, it flips the collapsed flag, shows or hides the back button and
 * animates the action container and bottom bar.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.EmptyClickListener;

public class CollapsingHeaderPresenter extends Presenter {
    public MinePageModel mineView;
    public ViewGroup titleContainer;
    public ViewGroup actionContainer;
    public ViewGroup locationAnchor;
    public View backButton;
    /**
     * Collapse threshold in pixels, set in onBind from 42 dp.
     */
    public int collapseOffset;
    public View bottomBar;

    /**
     * Records which side of the threshold was last handled, so the animations run once per
     * crossing instead of on every offset event.
     */
    public boolean collapsed = false;
    public AppBarLayout appBar;

    /**
     * Held as one final instance so that onUnbind removes the same listener object that onBind
     * added.
     */
    public final AppBarLayout.OnOffsetChangedListener offsetListener =
            (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset);

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateHeaderAlpha(verticalOffset, appBarLayout.getTotalScrollRange());
    }

    @Override
    public void onBind() {
        super.onBind();

        mineView = (MinePageModel) getCallerContext();
        collapseOffset = ViewUtils2.dp2px(getContext(), 42.0F);
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appBar = (AppBarLayout) findViewById(MineIds.appBarLayout);
        titleContainer = (ViewGroup) findViewById(MineIds.titleContainer);
        actionContainer = (ViewGroup) findViewById(MineIds.actionContainer);
        locationAnchor = (ViewGroup) findViewById(MineIds.locationAnchor);
        backButton = findViewById(MineIds.backButton);
        bottomBar = findViewById(MineIds.bottomBar);
        backButton.setOnClickListener(new EmptyClickListener());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        appBar.removeOnOffsetChangedListener(offsetListener);
    }

    /**
     * Fades the view and slides it 10 pixels over 300 ms, playing both together. With expand it
     * goes from alpha 0, 10 px down, to alpha 1 in place; otherwise it goes the reverse way.
     */
    public final void animateTranslationAndAlpha(boolean expand, View view) {
        float fromAlpha = expand ? 0f : 1f;
        float toAlpha = expand ? 1f : 0f;
        float fromY = expand ? 10f : 0f;
        float toY = expand ? 0f : 10f;

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        ObjectAnimator animatorFade = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorY, animatorFade);
        animatorSet.start();
    }

    public final void updateHeaderAlpha(int offset, int maxScroll) {
        if (titleContainer != null) {
            // The offset is 0 when the bar is fully expanded and negative as it scrolls; offset
            // -100 with a scroll range of 400 gives alpha 0.75, and full collapse gives 0.
            float proportion = 1f - Math.abs(offset) * 1f / maxScroll;
            titleContainer.setAlpha(proportion);
        }

        int[] loc = new int[2];
        locationAnchor.getLocationOnScreen(loc);

        // Past the threshold, the back button shows at once and the action container and bottom
        // bar animate into view. Moving back above the threshold undoes this.
        if (offset <= -collapseOffset && !collapsed) {
            backButton.setAlpha(1f);
            collapsed = true;
            animateTranslationAndAlpha(true, actionContainer);
            animateTranslationAndAlpha(true, bottomBar);
        } else if (offset > -collapseOffset && collapsed) {
            collapsed = false;
            backButton.setAlpha(0f);
            animateTranslationAndAlpha(false, actionContainer);
            animateTranslationAndAlpha(false, bottomBar);
        }
    }
}
