/*
 * Drives the favorite ("collect/chase") toolbar button on a slide detail page: it renders the
 * bound item's favorite state, toggles it through FavoriteRequestManager, and plays the matching
 * Lottie animation, toasts and guide bubbles. onBind captures the item's TubeInfo, starts a new
 * bind generation, and registers an attach listener and an EventBus subscriber; onUnbind reverses
 * these. A click either opens a removal confirmation or requests a collect directly. doRequest
 * lets only one request run at a time, and its callbacks are dropped when the bind generation has
 * changed. Hint events play a guide animation and bubble, capped by per-day counters kept in
 * key-value storage.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.event.MineTabSelectEvent;
import com.kwai.theater.component.base.favorite.FavoriteHintEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.report.TheaterEventRequestData;
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.LandscapeToastUtil;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.BubbleView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFavoriteIconPresenter extends AbsToolbarButtonPresenter {

    private static final String TAG = "PhotoShareIconPresenter";

    /**
     * The bound item's TubeInfo, taken from mCallerContext.mAdTemplate in onBind. doRequest may
     * backfill its watchEpisodeNum, and handleFavoriteUpdate changes its favorite state.
     */
    private TubeInfo mTubeInfo;
    /**
     * The template cached at bind time. It is the same object that updateViewStatus reads through
     * mCallerContext, so both paths see the same tubeInfo.
     */
    private DetailInfo mAdTemplate;
    /**
     * Set and cleared only by the attach listener. Toasts, the error message and hint bubbles need
     * it true, so a page that is not on screen stays silent.
     */
    private boolean mIsAttached = false;
    /**
     * Allows one in-flight request at a time. While it is set, clicks and FavoriteEvents are
     * ignored. It is cleared by a matching callback or by onUnbind.
     */
    private boolean mIsRequesting = false;
    private ImageView mFavoriteIcon;
    private TextView mFavoriteTip;
    private LottieAnimationView mFavoriteAnimView;
    /**
     * True between onUnbind and the next onBind. A callback that still belongs to the current
     * generation clears the request flag but does no UI work while this is set.
     */
    private boolean mIsUnbind;
    /**
     * Bind generation counter, incremented on each onBind. doRequest captures it so responses from
     * an earlier bind can be recognised and ignored.
     */
    private int mBindCount;
    /**
     * The popup from showNewBubbleAnimation. It is kept so a second bubble is not stacked on a
     * visible one and so detach can dismiss it.
     */
    private Popup mGuideBubble; //收藏引导气泡

    private AttachChangedListener mAttachStatusChangeListener =
            new AttachChangedListenerAdapter() {
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    mIsAttached = true;
                    logCollectShow();
                    updateViewStatus();
                }

                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    mIsAttached = false;
                    mFavoriteAnimView.cancelAnimation();
                    hideNewGuideBubbleView();
                }
            };

    /**
     * isWeakBottom only selects "WEAK_BOTTOM" or "RIGHT_BOTTOM" in the result log. The favorite
     * flag is the target state: true to collect, false to remove.
     */
    private void doRequest(final boolean favorite, final boolean isWeakBottom) {
        if (mIsRequesting) {
            Logger.d(TAG, "mIsRequesting");
            return;
        }

        mIsRequesting = true;
        // Captured so the callbacks below can compare it with mBindCount when they run, which may
        // be after the presenter has been rebound to another item.
        final int bindCount = mBindCount;
        // A zero episode number is treated as not yet recorded. It is filled from the current
        // photo's episode so that the click and result logs carry a real episode index.
        if (mTubeInfo.watchEpisodeNum == 0) {
            final PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate);
            mTubeInfo.watchEpisodeNum = photoInfo.tubeEpisode.episodeNumber;
        }
        // The list holds one element, the bound tubeInfo, which is the same object as mTubeInfo
        // after onBind.
        FavoriteRequestManager.getInstance()
                .requestCollect(
                        favorite,
                        Collections.singletonList(mCallerContext.mAdTemplate.tubeInfo),
                        new FavoriteRequestListener() {
                            @Override
                            public void onSuccess() {
                                // A response to a request from an earlier bind is dropped, so it
                                // cannot change the item bound now.
                                if (bindCount != mBindCount) {
                                    return;
                                }
                                // The flag is cleared only after the generation check. A dropped
                                // stale response therefore never clears a flag that belongs to a
                                // newer request.
                                mIsRequesting = false;
                                if (mIsUnbind) {
                                    return;
                                }
                                // The model and view are updated before logging, so the result log
                                // and the task report read the new state.
                                handleFavoriteUpdate(favorite, true);
                                logResult(favorite, isWeakBottom);
                                if (favorite) { // 只需要收藏的时候上报
                                    handleCollectionTask();
                                }
                                // The toast needs the page to be attached. With
                                // collectChainEnhanceExp on, a successful collect shows the
                                // chase-guide bubble from updateViewStatusWithAnimation instead.
                                // For example, with the config on, a removal still toasts but a
                                // collect does not.
                                if (mIsAttached
                                        && (
                                        !SdkConfigManager.getBooleanConfig(ConfigList.collectChainEnhanceExp) || !favorite)
                                ) {// 追剧气泡引导出现时不弹收藏提示文字
                                    // In landscape the toast is drawn by LandscapeToastUtil
                                    // against this page's root view, in place of the standard app
                                    // toast.
                                    if (mCallerContext.mIsLandscape) {
                                        LandscapeToastUtil.showLandscapeToast(CollectChaseTextHelper.getCollectToastText(favorite),
                                                getActivity(), getRootView());
                                    } else {
                                        AppToastUtil.showToast(getContext(), CollectChaseTextHelper.getCollectToastText(favorite));
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Same generation guard as onSuccess. On error the model is left
                                // unchanged, so the icon keeps its previous state and only an
                                // error toast is shown.
                                if (bindCount != mBindCount) {
                                    return;
                                }
                                mIsRequesting = false;
                                if (mIsUnbind) {
                                    return;
                                }

                                if (mIsAttached) {
                                    AppToastUtil.showToast(CollectChaseTextHelper.getCollectErrorToastText(favorite));
                                }
                            }
                        });
    }

    /**
     * Acts only when the welfare component exists and its current task id equals 6008. A config
     * flag then chooses between reporting a "TUBE_FAVORITE" event with the tube id and marking the
     * task finished directly.
     */
    private void handleCollectionTask() {
        final WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
        if (welfareComponent != null) {
            if (welfareComponent.getCurrentTask() == 6008) {
                if (ConfigManagerSingle.Companion.getInstance().getLikeOrCollectTaskManualAward()) {
                    final TheaterEventRequestData requestData = new TheaterEventRequestData();
                    requestData.tubeId = mTubeInfo.tubeId;
                    TheaterWelfareCoinReportManager.getInstance().reportEvent("TUBE_FAVORITE", requestData);
                } else {
                    welfareComponent.reportActionTaskFinished(6008, mTubeInfo.tubeId);
                }
            }
        }
    }

    private void handleFavoriteRemove() {
        // Removal needs confirmation. Only the positive button logs the cancel click and sends the
        // request; the negative button or a tap outside changes nothing.
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "cancelCollect"))
                .setTitleText("是否不再追剧？")
                .setPositiveText(CollectChaseTextHelper.getConfirmCancelText())
                .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                .onPositive((dialog, view) -> {
                    logClick(false);
                    doRequest(false, false);
                })
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * needAnim is true only for this presenter's own successful requests. EventBus updates pass
     * false, so changes made elsewhere update silently, without animation or the chase-guide
     * bubble.
     */
    private void handleFavoriteUpdate(final boolean favorite, boolean needAnim) {
        mTubeInfo.doFavoriteUpdate(favorite);
        updateViewStatus();
        if (needAnim) {
            updateViewStatusWithAnimation();
        }
    }

    @Override
    public ViewGroup createButtonView(ViewGroup entryContainer) {
        // Inflated with attachToRoot false, so the returned view is not yet attached to
        // entryContainer.
        return (ViewGroup)
                LayoutInflater.from(getContext())
                        .inflate(
                                R.layout.slide_detail_toolbar_favorite_new_layout,
                                entryContainer,
                                false);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The generation is bumped first so that any response still pending from the previous bind
        // fails its bindCount check.
        mBindCount++;
        mIsUnbind = false;
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo;
        // A negative count is clamped to 0 before the first render, because the favorited label is
        // built from favoriteCount.
        mTubeInfo.favoriteCount = Math.max(mTubeInfo.favoriteCount, 0);
        updateViewStatus();
        mCallerContext.mAttachChangedListeners.add(mAttachStatusChangeListener);
        // EventBus rejects a second registration of the same subscriber, so onBind and onUnbind
        // must alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: feed ads cannot be favorited and only get a toast; then the
        // login check; then the toggle. Removal goes through the dialog and logs its click there,
        // while adding logs the click immediately.
        if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
            AppToastUtil.showToast("当前内容暂不支持" + CollectChaseTextHelper.getCollectChaseText());
            return;
        }

        if (hitGidException()) {
            return;
        }

        if (mAdTemplate.tubeInfo.isFavorite) {
            handleFavoriteRemove();
        } else {
            logClick(true);
            doRequest(true, false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFavoriteIcon = findViewById(R.id.slide_detail_favorite_button_img);
        mFavoriteAnimView = findViewById(R.id.ksad_photo_favorite_animation_view);
        mFavoriteTip = findViewById(R.id.slide_detail_favorite_button_tip);
        // The tip colour is set once here. updateViewStatus dims it for feed ads.
        mFavoriteTip.setTextColor(Color.parseColor("#FEFFFE"));
        mFavoriteIcon.setImageResource(R.drawable.slide_detail_collect_selector);
        // Both the icon and the tip text route their clicks to onClick.
        mFavoriteIcon.setOnClickListener(this);
        mFavoriteTip.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(final FavoriteEvent event) {
        // While this presenter's own request is pending, outside events are ignored and the
        // request's own callback sets the state.
        if (mIsRequesting) return;
        List<String> ids = event.mTubeIdList;
        final TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        // Matches the bound tube id against the event's ids. The first match applies the event's
        // state without animation, and the loop stops there.
        for (String id : ids) {
            if (StringUtil.isEquals(tubeInfo.tubeId, id)) {
                handleFavoriteUpdate(event.isFavorite, false);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteHintEvent(final FavoriteHintEvent event) {
        // The hint needs all of these: the page is "EPISODE_SLIDE", it is attached, the daily caps
        // in matchLimit still allow a show, and the item is not yet favorited. It then plays the
        // older animation followed by the fading bubble.
        if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE") && mIsAttached && matchLimit() && !mAdTemplate.tubeInfo.isFavorite) {
            showFavoriteHintAnimation(true, false);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachStatusChangeListener);
        EventBus.getDefault().unregister(this);
        // Cleared here because a callback from this bind will fail its generation check and never
        // reset the flag, which would otherwise block every request after the next bind.
        mIsRequesting = false;
        mIsUnbind = true;
    }

    private boolean hitGidException() {
        // Blocks the action only when both the eGid is empty and the user is not logged in. The
        // login page then opens on the current activity, and callers must stop.
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
            // 跳转登录
            ComponentsManager.get(LoginComponent.class).goLoginPage(ActivityContext.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    private void logAdClick(boolean favorite) {
        if (!DetailInfoHelper.isReportAdlog(mAdTemplate)) {
            return;
        }
        // Only for templates that carry ad logs. The action type is 918 for a collect and 919 for
        // a removal, and the tube id is passed as the serial id.
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(DetailInfoHelper.getAdInfo2(mAdTemplate), favorite ? 918 : 919)
                .setExtData(AdLogExpParam.obtain()
                        .setSerialId(mTubeInfo.tubeId)
                        .build()));
    }

    private void logClick(boolean collect) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName(mCallerContext.mIsLandscape ? "TUBE_COLLECT_TUBE" : "TUBE_COLLECT_TUBE_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setButtonType(collect ? "collect" : "cancel_collect")
                                        // 位置信息: 按钮位置  枚举值：RIGHT_BOTTOM：右下角按钮  WEAK_BOTTOM：弱提示按钮
                                        .setButtonPos("RIGHT_BOTTOM")
                                        .setIsFullScreen(mCallerContext.mIsLandscape)
                                        .setTubeNum(mTubeInfo.watchEpisodeNum)
                                        .setHotListTagName(DetailInfoHelper.getHotListTagName(mAdTemplate))
                                        .setScoreTagName(DetailInfoHelper.getScoreTagName(mAdTemplate))
                                        .setActorTagName(DetailInfoHelper.getActorTagName(mAdTemplate))
                                        .setTagName(DetailInfoHelper.getTagName(mAdTemplate))
                                        .setTagId(DetailInfoHelper.getTagId(mAdTemplate))
                                        .setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(mAdTemplate))
                                        .setClassificationTagName(DetailInfoHelper.getClassificationTagName(mAdTemplate))
                                        .setCtAdTemplate(mAdTemplate)
                                        .build()
                        )
        );
    }

    /**
     * 上报收藏按钮返回结果 TUBE_COLLECT_TUBE_RESULT
     *
     * @param isFavorite 是否收藏 = true，取消收藏 = false
     */
    private void logResult(boolean isFavorite, boolean isWeakBottom) {

        // Task-event logging is wrapped so that a failure is only reported as a caught exception.
        // The ad log after the try block still runs in that case.
        try {
            final ClientEvent.ElementPackage ep = new ClientEvent.ElementPackage();
            ep.action2 = "TUBE_COLLECT_TUBE_RESULT";
            ep.params = ConanLogExpParam.obtain()
                    .setButtonResult(isFavorite ? "collect" : "cancel_collect")
                    .setButtonPos(isWeakBottom ? "WEAK_BOTTOM" : "RIGHT_BOTTOM")
                    .setTubeNum(mTubeInfo.watchEpisodeNum)
                    .setCtAdTemplate(mAdTemplate)
                    .build();
            final LogEventBuilder.TaskEventBuilder builder =
                    LogEventBuilder.TaskEventBuilder
                            .newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
                            .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
                            .setElementPackage(ep);
            ConanLogReporter.logTaskEvent(mAdTemplate, builder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }

        logAdClick(isFavorite);
    }

    private void logCollectShow() {
        // Exposure is logged only in portrait.
        if (mCallerContext.mIsLandscape) {
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()));
    }

    /**
     * 弱提示类型
     *
     * @param showPopup   是否需要弹气泡
     * @param newAnimType 是否使用新的动画
     */
    private void showFavoriteHintAnimation(boolean showPopup, final boolean newAnimType) {
        // Stops any run in progress and removes its listeners, so that only the listener added
        // below reacts to this run.
        mFavoriteAnimView.cancelAnimation();
        mFavoriteAnimView.removeAllAnimatorListeners();
        mFavoriteAnimView.enableMergePathsForKitKatAndAbove(true);
        mFavoriteAnimView.setAnimation(newAnimType ? R.raw.ksad_detail_guider_collect_new : R.raw.detail_favorite_hint);
        mFavoriteAnimView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's layout space while the animation view covers
        // it. Both cancel and end restore the icon.
        mFavoriteIcon.setVisibility(View.INVISIBLE);
        mFavoriteAnimView.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mFavoriteIcon.setVisibility(View.VISIBLE);
                        mFavoriteAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFavoriteIcon.setVisibility(View.VISIBLE);
                        mFavoriteAnimView.setVisibility(View.GONE);
                        // A bubble follows only on natural completion, not on cancel. Detaching
                        // mid-animation therefore shows no bubble.
                        if (showPopup) {
                            if (newAnimType) {
                                showNewBubbleAnimation();
                            } else {
                                showBubbleAnimation();
                            }
                        }
                    }
                });
        mFavoriteAnimView.playAnimation();
    }

    private void showBubbleAnimation() {
        Logger.d(TAG, "Icon guide finished, show Bubble ");
        final BubbleView bubbleView =
                findViewById(R.id.photo_detail_collect_hint_bubble);
        // The three animators run one after another: 200 ms fade in, a 2000 ms hold by a
        // target-less ValueAnimator, then 200 ms fade out. That is 2400 ms in total, after which
        // the bubble is set GONE.
        final ObjectAnimator bubbleViewFadeIn = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f);
        bubbleViewFadeIn.setDuration(200);
        final ValueAnimator holdValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        holdValueAnimator.setDuration(2000);

        final ObjectAnimator bubbleViewFadeOut = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f);
        bubbleViewFadeOut.setDuration(200);
        bubbleViewFadeOut.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        bubbleView.setVisibility(View.GONE);
                    }
                });
        final AnimatorSet showBubbleAnimatorSet = new AnimatorSet();
        showBubbleAnimatorSet.playSequentially(
                bubbleViewFadeIn, holdValueAnimator, bubbleViewFadeOut);
        showBubbleAnimatorSet.start();
        bubbleView.setVisibility(View.VISIBLE);
        // 上报气泡show日志
        logBubbleShow();
        // Increments the per-day counters that matchLimit checks. Only this bubble path counts
        // toward the caps.
        recordHintShow();
    }

    private void showNewBubbleAnimation() {
        // Returns early if the previous bubble is still on screen, so repeated hints do not stack
        // popups.
        if (mGuideBubble != null && mGuideBubble.isShowing()) {
            return;
        }
        Logger.d(TAG, "Icon guide finished, show Bubble ");

        final int[] location = new int[2];
        mFavoriteIcon.getLocationOnScreen(location);
        // The anchor is offset from the icon's screen position. For example, an icon at (900,
        // 1500) on a 3x density screen gives (927, 1584).
        final int x = location[0] + ViewUtils.dip2px(getContext(), 9);
        final int y = location[1] + ViewUtils.dip2px(getContext(), 28);
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        KwaiBubbleBuilder kwaiBubbleBuilder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(getActivity(), DIALOG_TYPE.BUBBLE, "guide_collect")
                .setAnchorPosition(x, y);
        // The bubble sits left of the anchor and dismisses itself after 2000 ms. Outside touches
        // pass through to the page, and tapping outside does not close it.
        kwaiBubbleBuilder.setDefaultOption(KwaiBubbleOption.LV_S)
                .setAutoDismiss(true)
                .setPosition(BubbleInterface.Position.LEFT)
                .setShowDuration(2000)
                .setPenetrateOutsideTouchEvent(true)
                .setCanceledOnTouchOutside(false);
        kwaiBubbleBuilder.setOnViewStateCallback(PhotoFavoriteIconPresenter::inflateNewGuideBubbleView);
        kwaiBubbleBuilder.setInAnimatorProvider(view -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
            objectAnimator.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1f, 1f));
            objectAnimator.setDuration(400);
            return objectAnimator;
        });
        kwaiBubbleBuilder.setOutAnimatorProvider(view -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
            objectAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1f));
            objectAnimator.setDuration(400);
            return objectAnimator;
        });
        kwaiBubbleBuilder.setOnClickListener(v -> {
            // Acts only while the item is not favorited. It hides the bubble, rechecks the state
            // and the login gate, logs the bubble click and then sends a collect.
            if (!mCallerContext.mAdTemplate.tubeInfo.isFavorite) {
                hideNewGuideBubbleView();
                if (mAdTemplate.tubeInfo.isFavorite) {
                    return;
                }
                if (hitGidException()) {
                    return;
                }
                logBubbleButtonClick();
                doRequest(true, false);
            }
        });
        mGuideBubble = kwaiBubbleBuilder.show();
        logBubbleShow();
    }

    private void updateViewStatus() {
        // The selected state drives the collect selector. When favorited, the tip shows a count
        // string built from favoriteCount; otherwise it shows the plain label.
        mFavoriteIcon.setSelected(mCallerContext.mAdTemplate.tubeInfo.isFavorite);
        final TubeInfo tubeInfo = mCallerContext.mAdTemplate.tubeInfo;
        if (!tubeInfo.isFavorite) {
            mFavoriteTip.setText(CollectChaseTextHelper.getCollectChaseText());
        } else {
            mFavoriteTip.setText(StringUtil.getCountString(tubeInfo.favoriteCount, CollectChaseTextHelper.getCollectChaseText()));
        }
        // Feed ads override the normal rendering: disabled selector, never selected, dimmed text
        // and the plain label, whatever the favorite state.
        if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
            mFavoriteIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.slide_detail_collect_disable_selector));
            mFavoriteIcon.setSelected(false);
            mFavoriteTip.setTextColor(Color.parseColor("#80FFFFFF"));
            mFavoriteTip.setText(CollectChaseTextHelper.getCollectChaseText());
        }
    }

    private void updateViewStatusWithAnimation() {
        // Read after handleFavoriteUpdate has updated the model, so it selects the collect or
        // cancel animation for the new state.
        final boolean isFavorite = mCallerContext.mAdTemplate.tubeInfo.isFavorite;
        mFavoriteAnimView.cancelAnimation();
        mFavoriteAnimView.removeAllAnimatorListeners();
        mFavoriteAnimView.enableMergePathsForKitKatAndAbove(true);
        int resId = isFavorite ? R.raw.detail_favorite_anim : R.raw.detail_favorite_cancel_anim;
        mFavoriteAnimView.setAnimation(resId);
        mFavoriteAnimView.setVisibility(View.VISIBLE);
        mFavoriteIcon.setVisibility(View.INVISIBLE);
        mFavoriteAnimView.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Both cancel and end re-render from the model before showing the icon
                        // again, so the static icon always matches the final state.
                        updateViewStatus();
                        mFavoriteIcon.setVisibility(View.VISIBLE);
                        mFavoriteAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        updateViewStatus();
                        mFavoriteIcon.setVisibility(View.VISIBLE);
                        mFavoriteAnimView.setVisibility(View.GONE);
                    }
                });
        mFavoriteAnimView.playAnimation();
        // Shown only for a collect with collectChainEnhanceExp on. This matches the toast
        // suppression in doRequest's success callback.
        if (SdkConfigManager.getBooleanConfig(ConfigList.collectChainEnhanceExp) && isFavorite) {
            showChaseTubeGuideBubblePop();
        }
    }

    private boolean matchLimit() {
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        // Both keys start with the current day string, so counts restart each day. One counter is
        // per tube (day plus tube id) and one is shared by all tubes (day plus "LIMIT");
        // CollectionHintHelper compares them.
        String tubeId = TimeUtil.getCurrentDay() + tubeInfo.tubeId;
        String keyAllLimit = TimeUtil.getCurrentDay() + "LIMIT";
        return CollectionHintHelper.INSTANCE.matchLimit(keyAllLimit, tubeId);
    }

    private void recordHintShow() {
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        final String tubeId = TimeUtil.getCurrentDay() + tubeInfo.tubeId;
        final String keyAllLimit = TimeUtil.getCurrentDay() + "LIMIT";
        // Reads and writes the same two keys that matchLimit checks, in two stores. Pre-increment
        // stores the old value plus one, so the first show of the day stores 1.
        int currentTubeShowCount = KvUtils.getInt("th_sp_play_page_control", tubeId, 0);
        int currentDayShowCount = KvUtils.getInt("th_sp_play_page", keyAllLimit, 0);
        KvUtils.putInt("th_sp_play_page_control", tubeId, ++currentTubeShowCount);
        KvUtils.putInt("th_sp_play_page", keyAllLimit, ++currentDayShowCount);
    }

    public void hideNewGuideBubbleView() {
        // The reference is dropped only when the popup was showing, so the next
        // showNewBubbleAnimation builds a fresh one.
        if (mGuideBubble != null && mGuideBubble.isShowing()) {
            mGuideBubble.dismiss();
            mGuideBubble = null;
        }
    }

    /**
     * 追剧成功后的引导气泡
     */
    private void showChaseTubeGuideBubblePop() {
        int[] location = new int[2];
        // Anchored at the root view's top-left screen position, with the bubble placed to its
        // right.
        getRootView().getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        KwaiBubbleBuilder kwaiBubbleBuilder =
                new KwaiBubbleBuilder(getActivity(), DIALOG_TYPE.BUBBLE, "guide_collect");
        kwaiBubbleBuilder.setDefaultOption(KwaiBubbleOption.LV_S)
                .setAnchorPosition(x, y)
                .setAutoDismiss(true)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setShowDuration(2000)
                .setPenetrateOutsideTouchEvent(true)
                .setCanceledOnTouchOutside(false);
        // The static inflater receives this presenter explicitly so that its click handler can log
        // through it.
        kwaiBubbleBuilder.setOnViewStateCallback((popup, inflater, contentViewContainer, savedState) ->
                inflateChaseTubeGuideView(this, popup, inflater, contentViewContainer, savedState));
        // 自定义进入动画
        kwaiBubbleBuilder.setInAnimatorProvider(
                view -> {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    objectAnimator.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1f, 1f));
                    objectAnimator.setDuration(200);
                    return objectAnimator;
                });
        // 自定义消失动画
        kwaiBubbleBuilder.setOutAnimatorProvider(
                view -> {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                    objectAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1f));
                    objectAnimator.setDuration(200);
                    return objectAnimator;
                });
        // Exposure is logged in onShow, that is, only once the popup is actually displayed.
        kwaiBubbleBuilder.show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onShow(@NonNull Popup popup) {
                logCollectSuccessToastShow();
            }
        });
    }

    private void logCollectSuccessToastClick() {
        // The show index is the page position plus one. Position 0 is reported as 1.
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setShowIndex(mCallerContext.mPosition + 1)
                                .build()
                        )
        );
    }

    /**
     * Shares its element name and 1-based index with logCollectSuccessToastClick, so the show and
     * click of the chase-guide bubble can be paired.
     */
    private void logCollectSuccessToastShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setShowIndex(mCallerContext.mPosition + 1)
                                .build()
                        )
        );
    }

    /**
     * Uses the same element name as logBubbleShow, which both bubble styles call, so clicks pair
     * with those exposures.
     */
    private void logBubbleButtonClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mAdTemplate)
                                        .setShowIndex(mCallerContext.mPosition + 1)
                                        .build()
                        )
        );
    }

    private void logBubbleShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mAdTemplate)
                                        .setShowIndex(mCallerContext.mPosition + 1)
                                        .build()
                        )
        );
    }

    public static View inflateNewGuideBubbleView(Popup popup, LayoutInflater inflater, ViewGroup contentViewContainer, Bundle savedState) {
       // Wraps the inflater's context before inflating. The result is not attached to the
       // container; the popup adds it.
       return LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext())).inflate(R.layout.photo_detail_collect_guide_bubble_new, contentViewContainer, false);
    }

    public static View inflateChaseTubeGuideView(PhotoFavoriteIconPresenter thisRef, Popup popup, LayoutInflater inflater, ViewGroup contentViewContainer, Bundle savedState) {
        // Inflated from the service context with no parent.
        View view = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.chase_tube_guide_toast_layout, null);
        ViewGroup guideArea = view.findViewById(R.id.guide_area);
        // A tap opens the home page with "6" and posts a sticky MineTabSelectEvent("CHASE").
        // Because the event is sticky, a subscriber that registers after this post still receives
        // it. The click is then logged and the popup dismissed.
        guideArea.setOnClickListener(v -> {
            ComponentsManager.get(HomeComponent.class).gotoHomePage("6");
            EventBus.getDefault().postSticky(new MineTabSelectEvent("CHASE"));
            thisRef.logCollectSuccessToastClick();
            popup.dismiss();
        });
        return view;
    }
}
