/*
 * Builds the coin box panel view: it inflates the box layout, sizes its top and bottom card views
 * to the panel height and sends taps to an ActionListener. show stores the listener, the height
 * and a weak reference to the activity. It then creates the load and ad presenters with their
 * WelfarePageModel once and marks the page visible. hide marks it hidden, and destroy tears down
 * the presenter and the model. Taps above the card close the box, and taps on the card count as a
 * primary click.
 */
package com.kwai.theater.component.welfare.page.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.component.welfare.page.mvp.WelfarePageModel;
import com.kwai.theater.component.welfare.page.presenter.WelfareAdPresenter;
import com.kwai.theater.component.welfare.page.presenter.WelfareLoadPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.lang.ref.WeakReference;

public class WelfareBoxView extends FrameLayout {

    /**
     * Created once by initPresenter; later show calls reuse it, along with the model bound on the
     * first call.
     */
    public Presenter presenter;

    public WelfarePageModel model;

    @Nullable
    public ActionListener listener;

    public View closeButton;

    public VisibilityHelper visibilityTracker;

    /**
     * Card height in pixels; the touch listener treats the bottom halfScreenHeight pixels of the
     * view as the card.
     */
    public int halfScreenHeight;

    /**
     * Held weakly; getShowActivity returns null before the first show or once the activity is
     * collected.
     */
    public WeakReference<Activity> showActivity;

    public View bottomView;
    public View topView;

    public WelfareBoxView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void onRootClick(View v) {
        if (listener != null) {
            listener.onCloseClick(v);
        }
    }

    private void onCloseButtonClick(View v) {
        if (listener != null) {
            listener.onCloseClick(v);
        }
    }

    private void setHalfScreen(int halfScreenHeight) {
        // The close button margin is the card height in dp plus 16; e.g. 1428 px at density 3
        // gives 476 + 16 = 492.
        float px2dp = ViewUtils2.px2dp(getContext(), halfScreenHeight) + 16.0F;
        // One params object serves both views, so the top and bottom card views share full width,
        // the card height and bottom gravity.
        LayoutParams cardParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, halfScreenHeight);
        cardParams.gravity = Gravity.BOTTOM;
        closeButton.setVisibility(View.VISIBLE);
        ViewUtils2.setViewMargins(closeButton, null, px2dp, null, null);
        topView.setLayoutParams(cardParams);
        bottomView.setLayoutParams(cardParams);
    }

    public final void bindClickListeners() {
        setOnClickListener(new SafeClickListener(this::onRootClick));
        closeButton.setOnClickListener(new SafeClickListener(this::onCloseButtonClick));
        // ACTION_DOWN is passed on so the root click is tracked; an ACTION_UP whose downY lies on
        // the card reports a primary click, any other lets the root click close the box.
        setOnTouchListener(new OnTouchListener() {
            private float downY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getY();
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                        // e.g. view height 2400 and card 1428 give a threshold of 972. A down at y
                        // 500 falls through to the root click and closes the box. A down at 1200
                        // reports a primary click and consumes the up, so no root click follows.
                        if (downY < v.getHeight() - halfScreenHeight) {
                            return false;
                        }
                        if (listener != null) {
                            listener.onPrimaryClick(v);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void hide() {
        visibilityTracker.onPageHide();
        if (model != null) {
            model.notifyVisibleChanged(false);
        }
    }

    public final void initPresenter(boolean isFromEpisodeSlide, String openSource) {
        // The guard makes presenter creation one-time, so source and flag values from later calls
        // do not reach the model.
        if (presenter != null) {
            return;
        }
        presenter = new Presenter();
        presenter.addPresenter(new WelfareLoadPresenter());
        presenter.addPresenter(new WelfareAdPresenter());

        final WelfarePageModel model = createModel(isFromEpisodeSlide, openSource);
        // The presenters are created on this view before the model is bound to them.
        presenter.create(this);
        presenter.bind(model);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(WelfareLayoutIds.welfareCoinBoxView, this);

        topView = findViewById(WelfareViewIds.coinBoxTopView);
        bottomView = findViewById(WelfareViewIds.coinBoxBottomView);
        closeButton = findViewById(WelfareViewIds.coinBoxCloseButton);
        visibilityTracker = new VisibilityHelper(this, 70);
        bindClickListeners();
    }

    public Activity getShowActivity() {
        return showActivity != null ? showActivity.get() : null;
    }

    public final WelfarePageModel createModel(boolean isFromEpisodeSlide, String openSource) {
        model = new WelfarePageModel();
        model.isFromHomePage = false;
        model.isFromEpisodeSlide = isFromEpisodeSlide;
        model.openSource = openSource;
        // Only novelReader opens with the data marked ready; openSource must be non-null.
        model.isDataReady = openSource.equals("novelReader");
        model.pageVisibleBinder = visibilityTracker;
        model.isInCoinBox = true;
        return model;
    }

    public void destroy() {
        if (presenter != null) {
            presenter.destroy();
        }

        if (model != null) {
            model.release();
        }
    }

    public void show(int halfScreenHeight, boolean isFromEpisodeSlide, String source, Activity showActivity,
                     @NonNull ActionListener listener) {
        this.listener = listener;
        this.halfScreenHeight = halfScreenHeight;
        this.showActivity = new WeakReference<>(showActivity);
        setHalfScreen(halfScreenHeight);
        initPresenter(isFromEpisodeSlide, source);
        // Mirrors hide in reverse: page show first, then the visibility flag on the model.
        visibilityTracker.onPageShow();
        if (model != null) {
            model.notifyVisibleChanged(true);
        }
    }


    /**
     * Static accessor for the current listener of a box; it is null before the first show.
     */
    @Nullable
    public static ActionListener getListener(WelfareBoxView welfareBoxView) {
        return welfareBoxView.listener;
    }

    public interface ActionListener {

        void onPrimaryClick(View v);

        void onCloseClick(View v);
    }
}
