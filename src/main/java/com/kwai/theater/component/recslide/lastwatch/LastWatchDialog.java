/*
 * Shows a popup tip that offers to resume the last watched series: it shows the cover, title and a
 * progress line, and opens the series detail page when the play button is tapped. showDialog
 * stores its arguments, registers on the default EventBus and builds a KwaiDialogBuilder whose
 * view callback runs initView and whose animators slide the view along translationY. When the
 * in-animation ends, the visibility listener starts a five-second auto-dismiss timer, registers an
 * app lifecycle listener that pauses and resumes it, and logs a show event. Dismissal cancels the
 * timer and removes the fragment, lifecycle and EventBus registrations, and a LastWatchEvent can
 * hide and dismiss the tip early. Each method first offers its call to PatchProxy and, when that
 * reports a result, returns it instead of running its own body.
 */
package com.kwai.theater.component.recslide.lastwatch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.KwaiRoundedImageView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.slide.detail.detail.utils.CountDownTimer;
import com.kwai.theater.component.slide.detail.event.LastWatchEvent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-sheet style tip that offers to resume the last watched series. One instance handles one
 * showDialog call: it registers on the default EventBus there and unregisters when a
 * LastWatchEvent arrives or the dialog is dismissed.
 */
public class LastWatchDialog {
    /**
     * Passed to openTubeSlidePage when the play button is tapped.
     */
    private Activity mActivity;
    private BaseKSFragment mBaseKSFragment;
    /**
     * Built in showDialog and null before then, which is why the play button and onEvent check it
     * before dismissing.
     */
    private KwaiDialogBuilder mBuilder;
    /**
     * Created in onShowAfterAnim and cancelled and cleared in onDismiss; the lifecycle listener
     * only pauses or resumes it while it is non-null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set by initView; hidden by onEvent and by fragment invisibility, and shown again when the
     * fragment becomes visible.
     */
    private View mRootView;
    private TubeInfo mTubeInfo;
    /**
     * 4 selects the bottom layout, its own in-interpolator and the close-icon handler; 3 selects
     * the slide from the top edge; other values use the default layout and slide from the bottom
     * of the display.
     */
    private int mShowType;
    /**
     * Starts true in the constructor and is cleared only by onEvent; showDialog shows the popup
     * only while it is still true.
     */
    private boolean mNeedShow;
    /**
     * Read only when continuedWatchTubeExp is 1 or 2, where true falls back to the same prefix
     * that values 0 and 3 use.
     */
    private boolean mDemote;
    private PopupInterface.OnVisibilityListener mListener;
    private FragmentVisibleListener mFragmentVisibleListener;
    private LifecycleListenerAdapter mLifecycleListener;

    /**
     * Builds a one-entry load-more list holding this series' id and total episode count, which
     * becomes the detail page's load-more list; tubeInfo must be non-null.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, LastWatchDialog.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        list.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        return list;
    }

    /**
     * Called from onViewCreated with the inflated popup view. It stores the view, styles it, fills
     * in cover, title and progress text, and wires up the swipe, play and close handlers.
     */
    @SuppressLint("SetTextI18n")
    private void initView(@NonNull View view, TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidTwoRefs(view, tubeInfo, this, LastWatchDialog.class, "3")) {
            return;
        }
        this.mRootView = view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            // Pulls the view up by 72dp, but only when the parent gives it margin layout params;
            // other layout params are left unchanged.
            params.topMargin -= ViewUtils.dip2px(view.getContext(), 72.0f);
            view.setLayoutParams(params);
        }
        // Swiping up by more than 10px dismisses the tip.
        view.setOnTouchListener(new View.OnTouchListener() {
            // downY is recorded on DOWN and compared against the UP position; upY is stored but
            // not read elsewhere.
            public float downY;
            public float upY;

            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                Object result = PatchProxy.applyTwoRefs(v, event, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                int action = event.getAction();
                // Returning true on DOWN is needed to receive the matching UP. MOVE and CANCEL return false.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        float y = event.getY();
                        this.upY = y;
                        // Y grows downward, so a DOWN at 200 and an UP at 185 give 15 > 10, an
                        // upward swipe, which dismisses the tip and logs a CLOSE click. A smaller
                        // or downward movement leaves the tip shown, and the UP is consumed either
                        // way.
                        if (this.downY - y > 10.0f) {
                            LastWatchDialog.this.mBuilder.getDialog().dismiss();
                            LastWatchDialog.this.logClick(true);
                        }
                        return true;
                    }
                    return false;
                }
                this.downY = event.getY();
                return true;
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is a rectangle and color -1 is opaque white, with 12dp rounded corners.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius((float) ViewUtils.dip2px(view.getContext(), 12.0f));
        ViewCompat.setBackground(view, gradientDrawable);
        KwaiRoundedImageView kwaiRoundedImageView = (KwaiRoundedImageView) view.findViewById(R.id.last_watch_cover);
        kwaiRoundedImageView.setRadius((float) ViewUtils.dip2px(kwaiRoundedImageView.getContext(), 4.0f));
        Glide.with(kwaiRoundedImageView.getContext()).load(tubeInfo.coverUrl).into(kwaiRoundedImageView);
        ((TextView) view.findViewById(R.id.last_watch_title)).setText(tubeInfo.name);
        TextView textView = (TextView) view.findViewById(R.id.last_watch_desc);
        StringBuilder sb = new StringBuilder();
        // The prefix is chosen by this config value: 0 and 3 share one label, 1 and 2 each have
        // their own unless mDemote is set, and any other value adds no prefix, so the text then
        // starts with the separator.
        int intConfig = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp);
        if (intConfig == 0 || intConfig == 3) {
            sb.append("最近观看");
        } else if (intConfig == 2) {
            if (this.mDemote) {
                sb.append("最近观看");
            } else {
                sb.append("昨天观看最久");
            }
        } else if (intConfig == 1) {
            if (this.mDemote) {
                sb.append("最近观看");
            } else {
                sb.append("最近在追");
            }
        }
        sb.append("·");
        // The suffix either marks that the watched episode is an exciting clip or shows the
        // watched episode number between two fixed strings; both tubeInfo and mTubeInfo here are
        // the object passed to showDialog.
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, this.mTubeInfo)) {
            sb.append("观看至精彩片段");
        } else {
            sb.append("看到第");
            sb.append(tubeInfo.watchEpisodeNum);
            sb.append("集");
        }
        textView.setText(sb.toString());
        ((TextView) view.findViewById(R.id.last_watch_button)).setOnClickListener(new DuplicatedClickListener(v -> {
            KwaiDialogBuilder kwaiDialogBuilder = LastWatchDialog.this.mBuilder;
            if (kwaiDialogBuilder != null) {
                kwaiDialogBuilder.getDialog().dismiss();
            }
            // Opens the detail page at the watched episode. It passes the series id, its exciting
            // clips and the one-entry load-more list, plus an ad param whose callback param and
            // biz context come from the series' ad.
            ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(LastWatchDialog.this.mActivity, SlideHomeParam.obtain().setClickSource(ClickSource.REC_HOT_LAST_VIEW).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(tubeInfo.tubeId).setExcitingClipsList(tubeInfo.excitingClipsList).setLoadMoreTubeList(LastWatchDialog.this.getPreloadMoreTubeList(tubeInfo)).setSlideAdParam(SlideAdParam.obtain().setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));
            LastWatchDialog.this.logClick(false);
        }));
        ImageView imageView = (ImageView) view.findViewById(R.id.close_icon);
        // Only showType 4, whose layout is the bottom variant, gets a close handler; tapping the
        // icon dismisses the tip without logging a click.
        if (this.mShowType == 4) {
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LastWatchDialog.this.mBuilder.getDialog().dismiss();
                }
            });
        }
    }

    /**
     * Reports a click on the TUBE_CONTINUE_PLAY_TIPS element of page TUBE_HOT for mTubeInfo, with
     * button type CLOSE when isClose is true and PLAY otherwise.
     */
    private void logClick(boolean isClose) {
        if (PatchProxy.applyVoidBoolean(LastWatchDialog.class, "7", this, isClose)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_CONTINUE_PLAY_TIPS").setElementParams(ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).setButtonType(isClose ? "CLOSE" : "PLAY").build()));
    }

    /**
     * Called from onShowAfterAnim, so the show event is reported only after the in-animation has
     * finished.
     */
    private void logShow() {
        if (!PatchProxy.applyVoid(this, LastWatchDialog.class, "6")) {
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_CONTINUE_PLAY_TIPS").setElementParams(ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).build()));
        }
    }

    /**
     * Delivered on the main thread. It hides the view and dismisses the popup if one was built,
     * then unregisters, so onDismiss finds the instance unregistered and skips its own unregister.
     * Clearing mNeedShow also keeps a later showDialog on this instance from showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LastWatchEvent lastWatchEvent) {
        if (!PatchProxy.applyVoidOneRefs(lastWatchEvent, this, LastWatchDialog.class, "4")) {
            this.mNeedShow = false;
            View view = this.mRootView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            KwaiDialogBuilder kwaiDialogBuilder = this.mBuilder;
            if (kwaiDialogBuilder != null) {
                kwaiDialogBuilder.getDialog().dismiss();
            }
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registers on EventBus first, then stores the arguments that the builder callbacks read
     * later. tubeInfo is also captured directly by onViewCreated for initView, and baseKSFragment
     * must be non-null because its listener is added here.
     */
    public void showDialog(Activity activity, TubeInfo tubeInfo, BaseKSFragment baseKSFragment, int showType, boolean demote) {
        if (PatchProxy.isSupport(LastWatchDialog.class) && PatchProxy.applyVoid(new Object[]{activity, tubeInfo, baseKSFragment, Integer.valueOf(showType), Boolean.valueOf(demote)}, this, LastWatchDialog.class, "2")) {
            return;
        }
        EventBus.getDefault().register(this);
        this.mActivity = activity;
        this.mBaseKSFragment = baseKSFragment;
        this.mTubeInfo = tubeInfo;
        this.mShowType = showType;
        this.mDemote = demote;
        this.mBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, "lastWatch").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            // Picks the bottom layout for showType 4 and the default layout for every other value.
            public int getLayoutId() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Number) result).intValue();
                }
                return LastWatchDialog.this.mShowType == 4 ? R.layout.rec_hot_last_watch_view_bottom : R.layout.rec_hot_last_watch_view;
            }

            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                if (PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "2")) {
                    return;
                }
                super.onViewCreated(popup, view);
                LastWatchDialog.this.initView(view, tubeInfo);
            }
        });
        // Read once here and shared by both animators, which measure the non-type-3 slides from
        // the bottom of the display.
        final float displayHeight = (float) ViewUtils.getDisplayHeight(activity);
        // The tip is not cancelable, has a transparent window background, and lets touches outside
        // it pass through to the page below.
        this.mBuilder.setCancelable(false).setBackground(new ColorDrawable(0)).setPenetrateOutsideTouchEvent(true, true).setInAnimatorProvider(new PopupInterface.AnimatorProvider() {
            @NonNull
            public Animator onCreateAnimator(@NonNull View view) {
                float f;
                float f2;
                Object result = PatchProxy.applyOneRefs(view, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Animator) result;
                }
                // Type 3 slides down from translationY 0 to 94dp plus the status bar height. Other
                // types slide up from displayHeight to 80dp above it: a 2400px display at density
                // 3 runs from 2400 to 2160 over 250ms.
                if (LastWatchDialog.this.mShowType == 3) {
                    f2 = ((float) ViewUtils.dip2px(view.getContext(), 94.0f)) + ((float) ViewUtils.getStatusBarHeight(view.getContext()));
                    f = 0.0f;
                } else {
                    float f3 = displayHeight;
                    f2 = f3 - ((float) ViewUtils.dip2px(view.getContext(), 80.0f));
                    f = f3;
                }
                ObjectAnimator duration = ObjectAnimator.ofFloat(view, "translationY", new float[]{f, f2}).setDuration(250);
                if (LastWatchDialog.this.mShowType == 4) {
                    duration.setInterpolator(new PathInterpolator(0.2f, 0.2f, 0.2f, 1.0f));
                } else {
                    duration.setInterpolator(new PathInterpolator(0.0f, 0.6f, 0.3f, 1.0f));
                }
                return duration;
            }
        }).setOutAnimatorProvider(new PopupInterface.AnimatorProvider() {
            @NonNull
            public Animator onCreateAnimator(@NonNull View view) {
                float f;
                float f2;
                Object result = PatchProxy.applyOneRefs(view, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Animator) result;
                }
                // Reverses the slide over 200ms with a single interpolator. For non-type-3 it
                // starts 66dp above the display bottom rather than the 80dp the in-animation ends
                // at: a 2400px display at density 3 runs from 2202 to 2400.
                if (LastWatchDialog.this.mShowType == 3) {
                    f2 = ((float) ViewUtils.dip2px(view.getContext(), 94.0f)) + ((float) ViewUtils.getStatusBarHeight(view.getContext()));
                    f = 0.0f;
                } else {
                    float f3 = displayHeight;
                    f = f3;
                    f2 = f3 - ((float) ViewUtils.dip2px(view.getContext(), 66.0f));
                }
                ObjectAnimator duration = ObjectAnimator.ofFloat(view, "translationY", new float[]{f2, f}).setDuration(200);
                duration.setInterpolator(new PathInterpolator(0.5f, 0.0f, 0.3f, 1.0f));
                return duration;
            }
        });
        // The listener is added before showing so that fragment visibility changes can hide and
        // reveal mRootView. If mNeedShow is already false it is removed again and nothing is
        // shown.
        baseKSFragment.addFragmentVisibleListener(this.mFragmentVisibleListener);
        if (this.mNeedShow) {
            this.mBuilder.show(this.mListener);
        } else {
            this.mBaseKSFragment.removeFragmentVisibleListener(this.mFragmentVisibleListener);
        }
    }

    /**
     * Sets the defaults and builds the three listeners that showDialog and the popup use; nothing
     * is registered here.
     */
    public LastWatchDialog() {
        if (PatchProxy.applyVoid(this, LastWatchDialog.class, "1")) {
            return;
        }
        mNeedShow = true;
        mDemote = false;
        // Passed to mBuilder.show. Only onDismiss and onShowAfterAnim add behaviour, and the other
        // callbacks defer to the interface defaults.
        mListener = new PopupInterface.OnVisibilityListener() {
            public void onDismiss(@NonNull Popup popup, int dismissType) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, dismissType)) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, dismissType);
                // Undoes what showDialog and onShowAfterAnim set up: it cancels and clears the
                // timer, removes the fragment and lifecycle listeners, and unregisters from
                // EventBus unless onEvent already did.
                if (LastWatchDialog.this.mCountDownTimer != null) {
                    LastWatchDialog.this.mCountDownTimer.cancel();
                    LastWatchDialog.this.mCountDownTimer = null;
                }
                LastWatchDialog.this.mBaseKSFragment.removeFragmentVisibleListener(LastWatchDialog.this.mFragmentVisibleListener);
                ActivityContext.getInstance().unRegisterLifecycleListener(LastWatchDialog.this.mLifecycleListener);
                if (EventBus.getDefault().isRegistered(LastWatchDialog.this)) {
                    EventBus.getDefault().unregister(LastWatchDialog.this);
                }
            }

            public void onDiscard(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onDiscard(popup);
            }

            public void onDismissBeforeAnim(Popup popup, int dismissType) {
                PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, dismissType);
            }

            public void onPending(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onPending(popup);
            }

            public void onShow(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onShow(popup);
            }

            public void onShowAfterAnim(@NonNull Popup popup) {
                if (!PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                    PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                    // Auto-dismiss after five seconds.
                    LastWatchDialog.this.mCountDownTimer = new CountDownTimer(5000, 1000) {
                        public void onFinish() {
                            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                // Dismisses only when both the builder and its dialog exist, then
                                // cancels the timer after it has fired.
                                if (!(LastWatchDialog.this.mBuilder == null || LastWatchDialog.this.mBuilder.getDialog() == null)) {
                                    LastWatchDialog.this.mBuilder.getDialog().dismiss();
                                }
                                cancel();
                            }
                        }

                        public void onTick(long millisUntilFinished) {
                        }
                    };
                    LastWatchDialog.this.mCountDownTimer.start();
                    // Registered after the timer is created, so moving between background and
                    // foreground can pause and resume it until onDismiss unregisters it.
                    ActivityContext.getInstance().registerLifecycleListener(LastWatchDialog.this.mLifecycleListener);
                    LastWatchDialog.this.logShow();
                }
            }
        };
        // Hides mRootView while the host fragment is invisible and shows it again when visible,
        // without dismissing the popup or touching the timer.
        mFragmentVisibleListener = new FragmentVisibleListener() {
            public void onInVisible(boolean state) {
                if (!PatchProxy.applyVoidBoolean(getClass(), "2", this, state)) {
                    if (LastWatchDialog.this.mRootView != null) {
                        LastWatchDialog.this.mRootView.setVisibility(View.GONE);
                    }
                }
            }

            public void onVisible(boolean state) {
                if (!PatchProxy.applyVoidBoolean(getClass(), "1", this, state)) {
                    if (LastWatchDialog.this.mRootView != null) {
                        LastWatchDialog.this.mRootView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Pauses the countdown when the app goes to the background and resumes it on return to the
        // foreground; both do nothing when no timer exists.
        mLifecycleListener = new LifecycleListenerAdapter() {
            public void onBackToBackground() {
                if (!PatchProxy.applyVoid(this, getClass(), "2")) {
                    super.onBackToBackground();
                    if (LastWatchDialog.this.mCountDownTimer != null) {
                        LastWatchDialog.this.mCountDownTimer.pause();
                    }
                }
            }

            public void onBackToForeground() {
                if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                    super.onBackToForeground();
                    if (LastWatchDialog.this.mCountDownTimer != null) {
                        LastWatchDialog.this.mCountDownTimer.resume();
                    }
                }
            }
        };
    }
}
