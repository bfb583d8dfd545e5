/*
 * Shows one shared coin-box popup as a bottom bubble over an activity. It slides the popup in and
 * out and reports its movement to detail-panel listeners. showDialog sizes the panel from the
 * display height and the config style, then builds a bubble. The bubble's view callback attaches a
 * reused or new CoinBoxView, and its visibility callback swaps the navigation bar color and posts
 * CoinBoxEvent. The in and out animators share mHalfScreenHeight, mCoinPendantTargetY and
 * mCoinPendantPos: the in animator saves the coin pendant's position and may move it, and the out
 * animator moves it back. A panel listener registered in the constructor tracks the anthology
 * list; while it is open, coin-box panel notifications are skipped and the backdrop is dimmed.
 */
package com.kwai.theater.component.welfare.page.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Held as a single lazily created instance through Holder, so every field below persists across
 * popups and across activities.
 */
public class WelfareCoinBoxDialog {
    private static final String TAG = "WelfareCoinBoxDialog";

    /**
     * Kept between shows and only rebuilt when shown for a different activity, with the old view
     * released first.
     */
    private CoinBoxView mCoinBoxView;
    private WelfareComponent mWelfareComponent;
    /**
     * Pendant location read when the in animation starts; the out animation moves the pendant back
     * to its y.
     */
    private Point mCoinPendantPos;
    /**
     * Window navigation bar color saved in onShow and written back in onDismiss.
     */
    private int mNavigationBarColor;

    /**
     * The root_container of the popup layout; set in onViewCreated and emptied in onDestroyView.
     */
    @Nullable
    private FrameLayout mContentContainer;
    /**
     * Last popup returned by showDialog; while it is showing, another showDialog call returns
     * early.
     */
    @Nullable
    private Popup mWelfareCoinBoxPopup;
    /**
     * Pendant y used while the box is open: the panel's top edge minus 164 dp.
     */
    private int mCoinPendantTargetY;
    private DetailPanelListener mDetailPanelListener;
    /**
     * True from the end of the anthology panel's show until the end of its hide, as reported
     * through DetailPanelNotifier.
     */
    private boolean mAnthologyShowing;
    /**
     * Panel height in px, a fraction of the display height chosen in showDialog; passed to
     * CoinBoxView and to panel listeners.
     */
    private int mHalfScreenHeight;

    /**
     * Holder is initialized on the first call, so the instance is created lazily and once, by JVM
     * class-initialization rules.
     */
    public static WelfareCoinBoxDialog getInstance() {
        return WelfareCoinBoxDialog.Holder.sInstance;
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final WelfareCoinBoxDialog sInstance = new WelfareCoinBoxDialog();

        private Holder() {}
    }

    /**
     * Dismisses and drops the popup only if it is showing; a popup already dismissed another way
     * keeps its reference until the next showDialog replaces it.
     */
    public void hideWelfareCoinBox() {
        if (mWelfareCoinBoxPopup != null && mWelfareCoinBoxPopup.isShowing()) {
            mWelfareCoinBoxPopup.dismiss();
            mWelfareCoinBoxPopup = null;
        }
    }

    /**
     * Runs once for the static instance, so this listener stays registered; it only updates
     * mAnthologyShowing.
     */
    private WelfareCoinBoxDialog() {
        mDetailPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment fragment, int panelHeight) {
                // panel type 1: anthology list
                if (panelType == 1) {
                    mAnthologyShowing = true;
                }
            }

            @Override
            public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment fragment) {
                if (panelType == 1) {
                    mAnthologyShowing = false;
                }
            }
        };
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);
    }

    /**
     * Does nothing if the activity is finishing or destroyed, or if a popup is already showing.
     */
    public void showDialog(final Activity activity,
                           final boolean isFromEpisodeSlide,
                           final String openSource) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (mWelfareCoinBoxPopup != null && mWelfareCoinBoxPopup.isShowing()) {
            return;
        }

        final Context context = WrapperUtils.wrapContextIfNeed(activity);
        // Style 1 uses 71.2% of display height for the welfare_pendant source and 59.5% for
        // others; style 2 uses 75%; any other style keeps the previous call's value, zero on the
        // first call.
        if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() == 1) {
            if (openSource.equals("welfare_pendant")) {
                mHalfScreenHeight = (int) (ViewUtils.getDisplayHeight(activity) * 0.712f);
            } else {
                mHalfScreenHeight = (int) (ViewUtils.getDisplayHeight(activity) * 0.595f);
            }
        } else if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() == 2) {
            mHalfScreenHeight = (int) (ViewUtils.getDisplayHeight(activity) * 0.75f);
        }
        // Example: display 2000 px, style 1 from welfare_pendant, density 3. Half height is 1424,
        // and 164 dp is 492 px, so the target y is 2000 - 1424 - 492 = 84.
        mCoinPendantTargetY = ViewUtils.getDisplayHeight(activity) - mHalfScreenHeight - ViewUtils.dip2px(context, 164f);
        mWelfareComponent = ComponentsManager.get(WelfareComponent.class);
        // The bubble anchors at the panel's top edge, 576 px in the example above.
        int coinPendantAnchor = ViewUtils.getDisplayHeight(activity) - mHalfScreenHeight;

        KwaiBubbleBuilder kwaiBubbleBuilder =
                (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "welfareCoinBox")
                        .setPosition(BubbleInterface.Position.RIGHT)
                        .setAnchorPosition(0, coinPendantAnchor)
                        .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                            @Override
                            public int getLayoutId() {
                                return R.layout.welfare_coinbox_container_layout;
                            }

                            @Override
                            public void onViewCreated(@NonNull Popup popup, @NonNull View rootView) {
                                super.onViewCreated(popup, rootView);
                                // Runs each time the popup builds its view; a kept view tied to
                                // another activity is released before a new one is made with this
                                // popup's context.
                                mContentContainer = (FrameLayout) rootView.findViewById(R.id.root_container);
                                // 如果展示页面在同一个activity中，不需要重新创建view
                                if (mCoinBoxView == null) {
                                    mCoinBoxView = new CoinBoxView(rootView.getContext());
                                } else if (mCoinBoxView.getShowActivity() != activity) {
                                    mCoinBoxView.release();
                                    mCoinBoxView = new CoinBoxView(rootView.getContext());
                                }
                                // Touch-hide and the close button both go through
                                // hideWelfareCoinBox, so the stored popup reference is cleared as
                                // well as dismissed.
                                mCoinBoxView.show(mHalfScreenHeight, isFromEpisodeSlide, openSource, activity, new CoinBoxView.ViewListener() {
                                    @Override
                                    public void onTouchHide(View view) {
                                        hideWelfareCoinBox();
                                    }

                                    @Override
                                    public void onCloseClick(View view) {
                                        hideWelfareCoinBox();
                                    }
                                });
                                // A reused view can be added again because onDestroyView removed
                                // it from the previous container.
                                mContentContainer.addView(mCoinBoxView);
                            }

                            @Override
                            public void onDestroyView(@NonNull Popup popup) {
                                super.onDestroyView(popup);
                                if (mCoinBoxView != null) {
                                    // Hides but does not release the kept view, so a later show in
                                    // the same activity can reuse it.
                                    mCoinBoxView.hide();
                                }
                                mContentContainer.removeAllViews();
                            }
                        })
                        .setInAnimatorProvider(this::createBottomDialogInAnimator)
                        .setOutAnimatorProvider(this::createBottomDialogOutAnimator);
        // The backdrop is a half-transparent black for the novelReader source or when the
        // anthology list is open, and fully transparent otherwise; the anthology state is read
        // once, when the popup is built.
        kwaiBubbleBuilder
                .setDefaultOption(KwaiBubbleOption.LV_S)
                .setCheckConflict(false)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setBackground(openSource.equals("novelReader") || mAnthologyShowing ? new ColorDrawable(Color.parseColor("#80000000")) : new ColorDrawable(0))
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDismiss(@NonNull Popup popup, int type) {
                        // Restores the color captured in onShow and posts CoinBoxEvent(false,
                        // false), the counterpart of the event posted on show.
                        activity.getWindow().setNavigationBarColor(mNavigationBarColor);
                        EventBus.getDefault().post(new CoinBoxEvent(false, false));
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        // The current color must be read before it is overwritten, or onDismiss
                        // would have nothing to restore.
                        mNavigationBarColor = activity.getWindow().getNavigationBarColor();
                        activity.getWindow().setNavigationBarColor(Color.parseColor("#F6F7F8"));
                        EventBus.getDefault().post(new CoinBoxEvent(true, false));
                    }
                });
        mWelfareCoinBoxPopup = kwaiBubbleBuilder.show();
    }

    /**
     * Slides the view up from one measured height below its place to zero over 300 ms; each frame
     * sends the animated fraction with a true flag to panel listeners as panel type 6.
     */
    public Animator createBottomDialogInAnimator(final @NonNull View targetView) {
        final int height = targetView.getMeasuredHeight();
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, height, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (!mAnthologyShowing) {
                    // panel type 6: coin box
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(6, animation.getAnimatedFraction(), true, null, mHalfScreenHeight);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // On the UI thread, reads the pendant location and, if its y is below
                // mCoinPendantTargetY on screen (a larger value), moves it up to that target; the
                // saved position lets the out animator undo this.
                Utils.runOnUiThread(() -> {
                    if (mWelfareComponent != null) {
                        mCoinPendantPos = mWelfareComponent.getWelfareCoinPendantLocation();
                        if (mCoinPendantPos != null && mCoinPendantPos.y > mCoinPendantTargetY) {
                            mWelfareComponent.moveWelfareCoinPendant(mCoinPendantTargetY);
                        }
                    }
                });
                // Every notification in both animators is skipped while the anthology list is
                // open, so listeners get no coin-box events then.
                if (!mAnthologyShowing) {
                    DetailPanelNotifier.getInstance().notifyPanelShowStart(6, null);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (!mAnthologyShowing) {
                    // Passes mHalfScreenHeight so listeners learn the final panel height.
                    DetailPanelNotifier.getInstance().notifyPanelShowEnd(6, null, mHalfScreenHeight);
                }
                super.onAnimationEnd(animation);
            }
        });
        return valueAnimator;
    }

    /**
     * Mirrors the in animator: slides from zero down by the measured height over 300 ms and
     * reports the fraction with a false flag.
     */
    public Animator createBottomDialogOutAnimator(final @NonNull View targetView) {
        final int height = targetView.getMeasuredHeight();
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 0f, height);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (!mAnthologyShowing) {
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(6, animation.getAnimatedFraction(), false, null, mHalfScreenHeight);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                Utils.runOnUiThread(() -> {
                    // Moves the pendant back to the y saved when the box opened, under the same
                    // condition that moved it up; the values come from the most recent in
                    // animation.
                    if (mWelfareComponent != null && mCoinPendantPos != null && mCoinPendantPos.y > mCoinPendantTargetY) {
                        mWelfareComponent.moveWelfareCoinPendant(mCoinPendantPos.y);
                    }
                });
                if (!mAnthologyShowing) {
                    // Hide start and hide end bracket the slide-out, matching the show start and
                    // show end sent by the in animator.
                    DetailPanelNotifier.getInstance().notifyPanelHideStart(6, null);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Sent when the slide-out finishes, unless the anthology list is open.
                if (!mAnthologyShowing) {
                    DetailPanelNotifier.getInstance().notifyPanelHideEnd(6, null);
                }
                super.onAnimationEnd(animation);
            }
        });
        return valueAnimator;
    }
}
