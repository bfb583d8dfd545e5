/*
 * Shows one shared bottom popup that hosts a WelfareBoxView coin box panel over an activity. show
 * sizes the panel from the screen height and the coin box style, then builds a bubble popup whose
 * enter and exit animators slide the root view vertically. It keeps the popup controller, so a
 * second show while one is visible does nothing. While the type 1 listener says that panel is
 * hidden, the animators send their own type 6 panel start, translate and end events through
 * DetailPanelNotifier. The enter animator stores the task screen size in popupOffset, and the exit
 * animator reads it later, so enter must run before exit for that step to act.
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

import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface$Position;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.utility.Utils;

public class WelfareBoxPopup {
    /**
     * Controller of the current popup, set by show and cleared by dismiss; show checks its
     * isShowing state to refuse a second popup.
     */
    public PopupController popup;

    /**
     * Panel height in pixels from the last show; when the coin box style is neither 1 nor 2 it
     * keeps its previous value, which starts at 0.
     */
    public int panelHeight;

    public FrameLayout container;

    public WelfareBoxView boxView;
    /**
     * Screen size read from the task component when the enter animation starts; the exit animation
     * compares its y with maxY, so it stays null until an enter has started.
     */
    public Point popupOffset;

    /**
     * True from show start to hide end of panel type 1; while it is set the animators send no type
     * 6 events, and show picks the dimmed background.
     */
    public boolean panelVisible;

    public TaskComponent taskService;

    /**
     * Limit passed to the task component, computed in show as screen height minus panel height
     * minus 164 dp.
     */
    public int maxY;

    /**
     * Lazy holder: the JVM builds the instance the first time getInstance touches this class.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final WelfareBoxPopup instance = new WelfareBoxPopup();

        public static WelfareBoxPopup get() {
            return instance;
        }
    }

    public static WelfareBoxPopup getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Holds a navigation bar color, not a height: onDismiss stores the window color here and
     * onShow writes it back, and before the first dismiss it is 0.
     */
    public int minHeight;

    /**
     * Field initializers run before this body, so panelListener is already built when it is
     * registered.
     */
    public WelfareBoxPopup() {
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    /**
     * Only panel type 1 changes panelVisible: show start sets it, hide end clears it, and other
     * types and callbacks are ignored.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {

        @Override
        public void onPanelShowStart(@PanelType int panelType, @Nullable BaseKSFragment fragment) {
            if (panelType == 1) {
                panelVisible = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, @Nullable BaseKSFragment fragment) {
            if (panelType == 1) {
                panelVisible = false;
            }
        }
    };

    public Animator createEnterAnimator(final View rootView) {
        // Slides the root from its measured height below its resting place up to 0; if the view is
        // not yet measured the height is 0 and the view does not move.
        int height = rootView.getMeasuredHeight();
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, height, 0);
        valueAnimator.setDuration(300);
        // Cubic Bezier curve with control points (0.25, 0.1) and (0.25, 1); the exit animator uses
        // the same curve.
        valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (!panelVisible) {
                    // Reports progress on each frame as a fraction from 0 to 1, with true for
                    // showing and the panel height.
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(6,
                            animation.getAnimatedFraction(),
                            true,
                            null,
                            getPanelHeight());
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            // If y exceeds maxY it asks for maxY; e.g. y 1200 with maxY 480 calls setScale(480),
            // while y 400 changes nothing.
            private void applyScreenLimit() {
                if (taskService != null) {
                    popupOffset = taskService.getScreenSize();
                    if (popupOffset != null && popupOffset.y > getMaxY()) {
                        taskService.setScale(getMaxY());
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Runs through Utils.runOnUiThread so the task component is touched on the UI
                // thread.
                Utils.runOnUiThread(this::applyScreenLimit);
                if (!panelVisible) {
                    DetailPanelNotifier.getInstance().notifyPanelShowStart(6, null);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!panelVisible) {
                    // Show end also passes panelHeight, the final size of the panel.
                    DetailPanelNotifier.getInstance().notifyPanelShowEnd(6, null, getPanelHeight());
                }
                super.onAnimationEnd(animation);
            }
        });
        return valueAnimator;
    }


    public Animator createExitAnimator(final View rootView) {
        int height = rootView.getMeasuredHeight();
        // Mirror of the enter animator: slides from 0 down to the measured height and reports
        // false as the direction.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0, height);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (!panelVisible) {
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(6,
                            animation.getAnimatedFraction(),
                            false,
                            null,
                            getPanelHeight());
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            // Passes the y read on enter to setScale instead of maxY; with y 1200 and maxY 480
            // this calls setScale(1200), and nothing happens if no enter stored a size.
            private void applyScreenLimit() {
                if (taskService == null) {
                    return;
                }
                if (popupOffset == null) {
                    return;
                }
                if (popupOffset.y > getMaxY()) {
                    taskService.setScale(popupOffset.y);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Utils.runOnUiThread(this::applyScreenLimit);
                if (!panelVisible) {
                    DetailPanelNotifier.getInstance().notifyPanelHideStart(6, null);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!panelVisible) {
                    DetailPanelNotifier.getInstance().notifyPanelHideEnd(6, null);
                }
                super.onAnimationEnd(animation);
            }
        });
        return valueAnimator;
    }

    private int getMaxY() {
        return maxY;
    }

    private int getPanelHeight() {
        return panelHeight;
    }

    /**
     * Does nothing unless a popup is showing; clearing popup afterwards lets the next show build a
     * new one.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    public void show(Activity activity, boolean isFromEpisodeSlide, String source) {
        // A finishing or destroyed activity cannot host a window, so show returns early.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // One coin box at a time: a visible popup makes this call do nothing, and its source and
        // flags are ignored.
        if (popup != null && popup.isShowing()) {
            return;
        }

        Context context = ContextUtils.wrap(activity);
        int screenHeight = ViewUtils2.getScreenHeight(activity);
        // Style 1 sizes by source and style 2 uses a fixed ratio; for a 2400 px screen that gives
        // 1708 for welfare_pendant, 1428 for other sources and 1800 for style 2. source must be
        // non-null because equals is called on it.
        if (AppConfig.COIN_BOX_CONFIG.getValue().getCoinBoxStyle() == 1) {
            if (source.equals("welfare_pendant")) {
                panelHeight = (int) (screenHeight * 0.712f);
            } else {
                panelHeight = (int) (screenHeight * 0.595f);
            }
        } else if (AppConfig.COIN_BOX_CONFIG.getValue().getCoinBoxStyle() == 2) {
            panelHeight = (int) (screenHeight * 0.75f);
        }
        // With a 2400 px screen, panelHeight 1428 and 164 dp as 492 px at density 3, maxY is 2400
        // - 1428 - 492 = 480.
        maxY = screenHeight - panelHeight - ViewUtils2.dip2px(context, 164.0f);
        // Fetched on each show and may be null; both screen limit steps check for that.
        taskService = ComponentManager.getComponent(TaskComponent.class);
        // A y offset of screenHeight - panelHeight puts the top of the popup where the panel
        // begins.
        BubblePopupBuilder poupBuilder = (BubblePopupBuilder) new BubblePopupBuilder(activity, DIALOG_TYPE.BUBBLE, "welfareCoinBox")
                .setPosition(BubbleInterface$Position.RIGHT)
                .setOffset(0, screenHeight - panelHeight).setViewListener
                        (new PopupViewListener() {

                            @Override
                            public void onDismiss(@NonNull final PopupController controller) {
                                super.onDismiss(controller);
                                // Stops visibility tracking on the box, then empties the container
                                // so the shared boxView has no parent and can be added again on
                                // the next show.
                                if (boxView != null) {
                                    boxView.hide();
                                }
                                container.removeAllViews();
                            }

                            @Override
                            public int getLayoutId() {
                                return WelfareLayoutIds.welfareCoinBoxPopup;
                            }

                            @Override
                            public void onViewCreated(@NonNull PopupController controller,
                                                      @NonNull View rootView) {
                                super.onViewCreated(controller, rootView);
                                container = rootView.findViewById(WelfareViewIds.coinBoxContainer);
                                // boxView outlives each popup: the first show creates it, and
                                // later shows reuse it for the same activity.
                                if (boxView == null) {
                                    boxView = new WelfareBoxView(rootView.getContext());
                                } else {
                                    // A box created for another activity is rebuilt
                                    if (boxView.getShowActivity() != activity) {
                                        boxView.destroy();
                                        boxView = new WelfareBoxView(rootView.getContext());
                                    }
                                }
                                // Primary and close clicks both dismiss the popup; the box gets
                                // the panel height to size its card.
                                boxView.show(getPanelHeight(), isFromEpisodeSlide, source, activity, new WelfareBoxView.ActionListener() {
                                    @Override
                                    public void onPrimaryClick(final View v) {
                                        WelfareBoxPopup.this.dismiss();
                                    }

                                    @Override
                                    public void onCloseClick(final View v) {
                                        WelfareBoxPopup.this.dismiss();
                                    }
                                });
                                // Needs the box to have no parent from an earlier container, which
                                // onDismiss handles.
                                container.addView(boxView);
                            }
                        }).setEnterAnimator(this::createEnterAnimator)
                .setExitAnimator(this::createExitAnimator);
        // The background is dimmed when opened from novelReader or while panel type 1 is visible,
        // and transparent otherwise; outside touches are not passed through and cancel the popup.
        poupBuilder.setBubbleOption(KwaiBubbleOption.COIN_BOX)
                .setPenetrateOutsideTouchEvent(false).setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setBackground((source.equals("novelReader") || panelVisible) ? new ColorDrawable(Color.parseColor("#80000000")) : new ColorDrawable(Color.TRANSPARENT)).setPopupListener(new PopupListener() {
                    @Override
                    public void onAttach(final PopupController controller) {
                        PopupListenerDefaults.onAttach(this, controller);
                    }

                    @Override
                    public void onShow(@NonNull final PopupController controller, final int animationType) {
                        // Restores the navigation bar color saved earlier
                        activity.getWindow().setNavigationBarColor(minHeight);
                        mr.c_2.c().j(new CoinBoxEvent(false, false));
                    }


                    @Override
                    public void onDismiss(@NonNull final PopupController controller) {
                        // Saves the current navigation bar color before tinting it
                        minHeight = activity.getWindow().getNavigationBarColor();
                        activity.getWindow().setNavigationBarColor(Color.parseColor("#F6F7F8"));
                        mr.c_2.c().j(new CoinBoxEvent(true, false));
                    }


                    @Override
                    public void onClose(final PopupController controller) {
                        PopupListenerDefaults.onClose(this, controller);
                    }

                    @Override
                    public void onDetach(final PopupController controller) {
                        PopupListenerDefaults.onDetach(this, controller);
                    }

                    @Override
                    public void onStateChanged(final PopupController controller, final int newState) {
                        PopupListenerDefaults.onStateChanged(this, controller, newState);
                    }
                });

        // show returns the controller kept in popup, which dismiss and the next show both check.
        this.popup = poupBuilder.show();
    }
}
