/*
 * Drives the favorite button in a slide detail toolbar: it draws the icon and count from the bound
 * TubeInfo, sends add and remove requests through FavoriteManager, and plays Lottie animations and
 * guide bubbles around them. onCreate finds the views; onBind takes detailInfo and tubeInfo from
 * callerContext, registers the page listener and the event bus; onUnbind undoes both and sets
 * detached so late callbacks leave the views alone. A click, a confirmed cancel dialog or a tap on
 * the left guide bubble leads to requestFavorite, which changes the state at once, then reverts it
 * on error or logs it on success. The requesting flag blocks overlapping requests and makes
 * onFavoriteEvent skip outside updates while one is pending. canShowHint follows page visibility
 * and gates hints, toasts and the error animation.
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
import com.kwai.theater.component.api.MainTabComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.SlidePageListener;
import com.kwai.theater.component.base.event.MineTabNameEvent;
import com.kwai.theater.component.base.favorite.FavoriteCallback;
import com.kwai.theater.component.base.favorite.FavoriteManager;
import com.kwai.theater.component.base.favorite.FavoriteMarker;
import com.kwai.theater.component.base.report.EventData;
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.utils.FavoriteListName;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.base.ToolbarPresenter;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailRaws;
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper;
import com.kwai.theater.component.slide.detail.SlideDetailStringIds;
import com.kwai.theater.component.slide.detail.SlideDetailStyleIds;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.bubble.BubbleInterface$Position;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupEnv;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.widget.BubbleView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.AppEventBus;

public class FavoritePresenter extends ToolbarPresenter {
    /**
     * Same object as detailInfo.tubeInfo for the current bind; favorite state and count are read
     * from and written to it.
     */
    public TubeInfo tubeInfo;
    public DetailInfo detailInfo;
    public ImageView favoriteIcon;
    public LottieAnimationView favoriteLottie;
    public TextView favoriteText;
    /**
     * True only between onPageVisible and onPageInvisible; hidden pages get no hint animation, no
     * toasts and no animated rollback on error.
     */
    public boolean canShowHint;
    /**
     * Set in onUnbind and cleared in onBind so FavoriteManager callbacks that arrive after
     * unbinding skip all view work.
     */
    public boolean detached;
    /**
     * Set when a favorite request starts and cleared by either callback or by onUnbind; while set,
     * new requests are refused and FavoriteEvent broadcasts are ignored.
     */
    public boolean requesting;
    /**
     * Only showLeftGuideBubble stores a controller here, so dismissGuideBubble can close the left
     * bubble but not the one from showRightGuideBubble.
     */
    public PopupController bubblePopup;

    public final SlidePageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            // Hints and toasts may appear from this point until the page becomes invisible.
            canShowHint = true;
            reportCollectButtonShow();
            // Redraws from the shared TubeInfo in case it changed while the page was off screen.
            refreshFavoriteView();
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            canShowHint = false;
            favoriteLottie.j();
            // Closes a left guide bubble so it does not stay over the next page.
            dismissGuideBubble();
        }
    };

    public final void reportAdCollect(boolean isFavorite) {
        // Ad logging applies only to ad details; other content returns without a report.
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        // The action code is 918 for an add and 919 for a removal, tagged with the tube id.
        AdLogReporter.report(
                AdLogBuilder.create(DetailInfoHelper.getAdTemplate(detailInfo),
                        isFavorite ? 918 : 919)
                        .setClientParams(AdLogParamsBuilder.create()
                                .setTubeId(tubeInfo.tubeId)
                                .build())
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // Clears the flag left by a previous onUnbind so callbacks for this bind update the views
        // again.
        detached = false;
        detailInfo = callerContext.detailInfo;
        tubeInfo = detailInfo.tubeInfo;
        // Clamps a negative count to zero before it is shown, so -3 becomes 0 while 12 stays 12.
        tubeInfo.favoriteCount = Math.max(tubeInfo.favoriteCount, 0L);
        // Needs the views found in onCreate, so onCreate must run before onBind.
        refreshFavoriteView();
        callerContext.slideListeners.add(pageListener);
        // Registration enables the two @Subscribe handlers; onUnbind unregisters so a reused
        // presenter is not registered twice.
        AppEventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        favoriteIcon = (ImageView) findViewById(SlideDetailResourceIds.favorite_icon);
        favoriteLottie = (LottieAnimationView) findViewById(SlideDetailResourceIds.favorite_lottie);
        favoriteText = (TextView) findViewById(SlideDetailResourceIds.favorite_text);
        // These two colors match the enabled branch of refreshFavoriteView, which repaints the
        // text later anyway.
        if (ThemeUtils.isDarkMode()) {
            favoriteText.setTextColor(Color.parseColor("#FFFEFF"));
        } else {
            favoriteText.setTextColor(Color.parseColor("#FEFFFE"));
        }
        favoriteIcon.setImageResource(DetailDrawables.ic_favorite);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.slideListeners.remove(pageListener);
        AppEventBus.getDefault().unregister(this);
        // Resets the guard so the next bind can start a request even if the previous one never
        // called back.
        requesting = false;
        detached = true;
    }

    /**
     * Builds per-day keys, today's date followed by the tube id for this tube and by LIMIT for all
     * tubes, and lets CollectionHintHelper decide whether another hint may run.
     */
    public final boolean isHintAllowed() {
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        String tubeKey = DateUtils.getTodayDate() + tubeInfo.tubeId;
        String totalKey = DateUtils.getTodayDate() + "LIMIT";
        return CollectionHintHelper.INSTANCE.checkPlayPageLimit(totalKey, tubeKey);
    }

    public final void reportCollectButtonShow() {
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .build()));
    }

    public final void reportCollectTipToastShow() {
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setEpisodeIndex(callerContext.position + 1)
                        .build()));
    }

    /**
     * Counts one shown hint under the same date keys as isHintAllowed; a stored per-tube count of
     * 1 becomes 2, and a missing entry reads as 0 and is written as 1.
     */
    public final void recordHintLimit() {
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        String tubeKey = DateUtils.getTodayDate() + tubeInfo.tubeId;
        String totalKey = DateUtils.getTodayDate() + "LIMIT";

        int tubeCount = AppUtils.getInt("th_sp_play_page_control", tubeKey, 0);
        int totalCount = AppUtils.getInt("th_sp_play_page", totalKey, 0);
        // Each counter lives in its own preference file, so both reads and writes must use the
        // matching file names.
        AppUtils.putInt("th_sp_play_page_control", tubeKey, tubeCount + 1);
        AppUtils.putInt("th_sp_play_page", totalKey, totalCount + 1);
    }

    @Override
    public void onClick(View view) {
        // Content that cannot be favorited only shows a toast; no request or login happens.
        if (DetailInfoHelper.isFavoriteUnsupported(detailInfo)) {
            ToastUtils.show("当前内容暂不支持" + FavoriteListName.getFavoriteName());
        } else if (!isLoginRequired()) {
            // Removing a favorite asks for confirmation first; adding goes straight to the
            // request.
            if (detailInfo.tubeInfo.isFavorite) {
                showCancelDialog();
            } else {
                reportCollectButtonClick(true);
                requestFavorite(true, false);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFavoriteEvent(FavoriteEvent event) {
        // While this presenter's own request is pending, its optimistic state wins over
        // broadcasts, so the event is dropped.
        if (!this.requesting) {
            List<String> tubeIdList = event.mTubeIdList;
            TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.detailInfo);
            // Stops at the first matching tube id; the change is applied without animation because
            // it came from elsewhere.
            for (String tubeId : tubeIdList) {
                if (StringUtils.equals(tubeInfo.tubeId, tubeId)) {
                    this.updateFavoriteState(event.isFavorite, false);
                    break;
                }
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFavoriteHintEvent(FavoriteMarker event) {
        // Hint animation runs only on the EPISODE_SLIDE source page, while visible, under the
        // daily limits, and for a tube not yet favorited.
        if (TextUtils.equals(callerContext.sourcePage, "EPISODE_SLIDE") && this.canShowHint && this.isHintAllowed()
                && !this.detailInfo.tubeInfo.isFavorite) {
            // Passing showBubble true and showLeft false makes the animation end in
            // showIconGuideBubble.
            this.playLottieAnimation(true, false);
        }
    }

    public final void reportCollectButtonClick(boolean isFavorite) {
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setClickType(isFavorite ? "collect" : "cancel_collect")
                        .setButtonPosition("RIGHT_BOTTOM")
                        .setWatchEpisodeNum(tubeInfo.watchEpisodeNum)
                        .setDetailInfo(detailInfo)
                        .build()));
    }

    public final void reportCollectSuccessToastClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setEpisodeIndex(callerContext.position + 1)
                        .build()));
    }

    public final void reportCollectSuccessToastShow() {
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setEpisodeIndex(callerContext.position + 1)
                        .build()));
    }

    public final void reportCollect(boolean isFavorite, boolean isAuto) {
        // Logging errors are caught and passed to ServiceProvider.reportError so a failed report
        // never interrupts the favorite flow.
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanRequestParams.create()
                    .setCollectType(isFavorite ? "collect" : "cancel_collect")
                    .setButtonPosition(isAuto ? "WEAK_BOTTOM" : "RIGHT_BOTTOM")
                    .setWatchEpisodeNum(tubeInfo.watchEpisodeNum)
                    .setDetailInfo(detailInfo)
                    .build();
            LogEventBuilder.TaskEventBuilder eventBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                    .setElementPackage(elementPackage);
            ConanReporter.reportTaskEvent(detailInfo, eventBuilder);
        } catch (Throwable e) {
            ServiceProvider.reportError(e);
        }
        // Runs outside the try block, so the ad report still goes out when the task event above
        // fails.
        reportAdCollect(isFavorite);
    }

    public final void requestFavorite(final boolean isFavorite, final boolean isAuto) {
        // A second tap while a request is in flight is logged and ignored, so at most one request
        // per presenter runs at a time.
        if (this.requesting) {
            Logger.i("PhotoShareIconPresenter", "mIsRequesting");
        } else {
            this.requesting = true;
            // Optimistic update: the icon, count and animation change before the server answers,
            // and onError reverts them.
            this.updateFavoriteState(isFavorite, true);
            // Fills the watched episode from the current photo when it is 0, so the click and
            // result logs carry a real episode number.
            if (tubeInfo.watchEpisodeNum == 0) {
                PhotoInfo currentPhoto = DetailInfoHelper.getCurrentPhotoInfo(this.callerContext.detailInfo);
                tubeInfo.watchEpisodeNum = currentPhoto.tubeEpisode.episodeNumber;
            }

            FavoriteManager.getInstance().favoriteTubeInfos(isFavorite, Collections.singletonList(this.callerContext.detailInfo.tubeInfo), new FavoriteCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                    // Cleared before the detached check so a late callback still releases the
                    // guard.
                    FavoritePresenter.this.requesting = false;
                    if (!FavoritePresenter.this.detached) {
                        // Restores the opposite state; the rollback is animated and toasted only
                        // while the page is visible.
                        FavoritePresenter.this.updateFavoriteState(!isFavorite, canShowHint);
                        if (canShowHint) {
                            ToastUtils.show(FavoriteListName.getFailToast(isFavorite));
                        }

                    }
                }

                @Override
                public void onSuccess() {
                    FavoritePresenter.this.requesting = false;
                    if (!FavoritePresenter.this.detached) {
                        FavoritePresenter.this.reportCollect(isFavorite, isAuto);
                        if (isFavorite) {
                            // Welfare task credit is given for adds only, never for removals.
                            FavoritePresenter.this.reportWelfareTask();
                        }

                        // Toast rules when visible: a removal always toasts; an add toasts only
                        // when COLLECT_SUCCESS_BUBBLE is off, because with it on
                        // playFavoriteAnimation already showed the right bubble.
                        if (canShowHint && (!SdkConfigManager.getBooleanConfig(ConfigList.COLLECT_SUCCESS_BUBBLE) || !isFavorite)) {
                            ToastUtils.showWithContext(FavoritePresenter.this.getContext(), FavoriteListName.getSuccessToast(isFavorite));
                        }

                    }
                }
            });
        }
    }

    public final void reportCollectTipToastClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setEpisodeIndex(callerContext.position + 1)
                        .build()));
    }

    /**
     * Acts only when a task component exists and its current task type is 6008; the welfare coin
     * config then picks between a TUBE_FAVORITE report and completing the task by tube id.
     */
    public final void reportWelfareTask() {
        TaskComponent component = ComponentManager.getComponent(TaskComponent.class);
        if (component != null) {
            if (component.getCurrentTaskType() == 6008) {
                if (AppConfig.CONFIG.getValue().isWelfareCoinReportEnabled()) {
                    EventData data = new EventData();
                    data.name = tubeInfo.tubeId;
                    TheaterWelfareCoinReportManager.getInstance().report("TUBE_FAVORITE", data);
                } else {
                    component.completeTask(6008, tubeInfo.tubeId);
                }
            }
        }
    }

    /**
     * Login is required only when the user token is empty and LoginManager also reports no login;
     * then login starts on the current activity and the caller must stop.
     */
    public final boolean isLoginRequired() {
        if (TextUtils.isEmpty(AppUtils.getUserToken()) && !LoginManager.getInstance().isLogin()) {
            ComponentManager.getComponent(LoginComponent.class).startLogin(LifecycleManager.getInstance().getCurrentActivity());
            return true;
        } else {
            return false;
        }
    }

    public final void showCancelDialog() {
        // The dialog style follows dark mode; confirming calls onCancelConfirm, while backing out
        // or dismissing leaves the favorite unchanged.
        DialogFactory.DEFAULT.create(ThemeUtils.isDarkMode() ?
                SlideDetailStyleIds.dialog_dark : SlideDetailStyleIds.dialog_light, new PopupBuilder(getActivity(), "cancelCollect"))
                .setTitle("是否不再追剧？")
                .setMessage(FavoriteListName.getCancelTip())
                .setPositiveText(this.getContext().getString(SlideDetailStringIds.cancel_collect_confirm))
                .setOnPositiveClickListener(this::onCancelConfirm)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .setCancelable(true)
                .show();

    }

    /**
     * Logs the cancel click, then sends a removal through the same guarded request path as adding.
     */
    private void onCancelConfirm(PopupDialog dialog, View view) {
        reportCollectButtonClick(false);
        requestFavorite(false, false);
    }


    /**
     * Writes the new state into the shared TubeInfo through doFavoriteUpdate before redrawing, so
     * the view and the animation choice read the updated value.
     */
    public final void updateFavoriteState(boolean isFavorite, boolean playAnimation) {
        this.tubeInfo.doFavoriteUpdate(isFavorite);
        this.refreshFavoriteView();
        if (playAnimation) {
            this.playFavoriteAnimation();
        }

    }

    public final void playFavoriteAnimation() {
        // Read after updateFavoriteState, so a new add picks favorite_add and a removal or
        // reverted add picks favorite_remove.
        boolean isFavorite = callerContext.detailInfo.tubeInfo.isFavorite;
        favoriteLottie.j();
        this.favoriteLottie.s();
        this.favoriteLottie.m(true);
        int resId = isFavorite ? SlideDetailRaws.favorite_add : SlideDetailRaws.favorite_remove;
        this.favoriteLottie.setAnimation(resId);
        this.favoriteLottie.setVisibility(View.VISIBLE);
        // The static icon is hidden while the Lottie view plays and restored by the listener below
        // on end or cancel.
        this.favoriteIcon.setVisibility(View.INVISIBLE);
        this.favoriteLottie.f(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Redraws on cancel too, so an interrupted animation still leaves the icon
                // matching the current state.
                FavoritePresenter.this.refreshFavoriteView();
                FavoritePresenter.this.favoriteIcon.setVisibility(View.VISIBLE);
                FavoritePresenter.this.favoriteLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FavoritePresenter.this.refreshFavoriteView();
                FavoritePresenter.this.favoriteIcon.setVisibility(View.VISIBLE);
                FavoritePresenter.this.favoriteLottie.setVisibility(View.GONE);
            }
        });
        this.favoriteLottie.r();
        // The right guide bubble starts together with the add animation, not after it ends.
        if (SdkConfigManager.getBooleanConfig(ConfigList.COLLECT_SUCCESS_BUBBLE) && isFavorite) {
            this.showRightGuideBubble();
        }

    }

    public final void refreshFavoriteView() {
        // Selection is set first and reset to false below for unsupported content.
        this.favoriteIcon.setSelected(callerContext.detailInfo.tubeInfo.isFavorite);
        TubeInfo tubeInfo = callerContext.detailInfo.tubeInfo;
        // An unfavorited tube shows only the favorite name; a favorited one shows the count
        // formatted with that name.
        if (!tubeInfo.isFavorite) {
            this.favoriteText.setText(FavoriteListName.getFavoriteName());
        } else {
            this.favoriteText.setText(StringUtils.formatCount(tubeInfo.favoriteCount, FavoriteListName.getFavoriteName()));
        }

        // The unsupported check runs after the text is set so it overrides icon, selection, color
        // and text with the disabled look.
        if (DetailInfoHelper.isFavoriteUnsupported(this.detailInfo)) {
            this.favoriteIcon.setImageDrawable(this.getContext().getResources().getDrawable(DetailDrawables.ic_favorite_disabled));
            this.favoriteIcon.setSelected(false);
            this.favoriteText.setTextColor(Color.parseColor("#80FFFFFF"));
            this.favoriteText.setText(FavoriteListName.getFavoriteName());
        } else {
            this.favoriteIcon.setImageResource(DetailDrawables.ic_favorite);
            // Same theme colors as onCreate, restoring the normal look after a disabled one.
            this.favoriteText.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#FFFEFF" : "#FEFFFE"));
        }

    }

    public final void showRightGuideBubble() {
        // The bubble is anchored at the top-left screen position of the presenter's root view.
        View icon = this.getRootView();
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // PopupEnv is initialised with the application before any popup builder is created.
        PopupEnv.init(ServiceProvider.getApplication());
        BubblePopupBuilder builder = new BubblePopupBuilder(this.getActivity(), DIALOG_TYPE.BUBBLE, "guide_collect");
        builder.setBubbleOption(KwaiBubbleOption.DEFAULT)
                .setAnchor(x, y).setShowArrow(true)
                .setBubblePosition(BubbleInterface$Position.RIGHT)
                .setShowDuration(2000L)
                .setAutoDismiss(true)
                .setCancelable(false);
        builder.setViewCreator(new FavoriteGuideListener(this));
        builder.setEnterAnimatorCreator(FavoritePresenter::fadeInShort);

        builder.setExitAnimatorCreator(FavoritePresenter::fadeOutShort);

        builder.setPopupListener(new PopupListener() {
            @Override
            public void onDismiss(PopupController popup, int position) {
                PopupListenerDefaults.onDismiss(this, popup, position);
            }

            @Override
            public void onShow(@NonNull PopupController popup) {
                // The success bubble show is logged when the popup actually appears, not when it
                // is requested.
                FavoritePresenter.this.reportCollectSuccessToastShow();
            }

            @Override
            public void onPending(PopupController popup) {
                PopupListenerDefaults.onPending(this, popup);
            }

            @Override
            public void onDiscard(PopupController popup) {
                PopupListenerDefaults.onDiscard(this, popup);
            }

            @Override
            public void onBeforeShow(PopupController popup) {
                PopupListenerDefaults.onBeforeShow(this, popup);
            }

            @Override
            public void onAfterDismiss(PopupController popup, int position) {
                PopupListenerDefaults.onAfterDismiss(this, popup, position);
            }
        });
        // The returned controller is not kept, so this bubble is left to its own auto dismiss.
        builder.show();
    }

    /**
     * Ease-in alpha fade from 0 to 1 over 200 ms, used by the right bubble.
     */
    public static Animator fadeInShort(View v) {
        Animator animator = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F});
        animator.setInterpolator(new PathInterpolator(0.42F, 0.0F, 1.0F, 1.0F));
        animator.setDuration(200L);
        return animator;
    }

    /**
     * Same ease-in fade over 400 ms, used by the left guide bubble.
     */
    public static Animator fadeInLong(View v) {
        Animator animator = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F});
        animator.setInterpolator(new PathInterpolator(0.42F, 0.0F, 1.0F, 1.0F));
        animator.setDuration(400L);
        return animator;
    }

    /**
     * Ease-out alpha fade from 1 to 0 over 200 ms, paired with fadeInShort.
     */
    public static Animator fadeOutShort(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{1.0F, 0.0F});
        animator.setInterpolator(new PathInterpolator(0.0F, 0.0F, 0.58F, 1.0F));
        animator.setDuration(200L);
        return animator;
    }

    /**
     * Same ease-out fade over 400 ms, paired with fadeInLong.
     */
    public static Animator fadeOutLong(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{1.0F, 0.0F});
        animator.setInterpolator(new PathInterpolator(0.0F, 0.0F, 0.58F, 1.0F));
        animator.setDuration(400L);
        return animator;
    }

    @Override
    public ViewGroup createToolbarView(ViewGroup boxView) {
        // The toolbar v2 config picks the layout; attachToRoot is false, so the caller adds the
        // returned view to boxView.
        return (ViewGroup) LayoutInflater.from(this.getContext()).inflate(AppConfig.CONFIG.getValue().isToolbarV2Enabled() ? SlideDetailLayouts.favorite_button_v2 : SlideDetailLayouts.favorite_button, boxView, false);
    }

    public final void playLottieAnimation(boolean showBubble, boolean showLeft) {
        this.favoriteLottie.j();
        this.favoriteLottie.s();
        this.favoriteLottie.m(true);
        // showLeft picks the left hint animation, otherwise the default hint.
        this.favoriteLottie.setAnimation(showLeft ? SlideDetailRaws.favorite_hint_left : SlideDetailRaws.favorite_hint);
        this.favoriteLottie.setVisibility(View.VISIBLE);
        this.favoriteIcon.setVisibility(View.INVISIBLE);
        this.favoriteLottie.f(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hint restores the icon but shows no bubble; only a completed
                // animation can show one.
                super.onAnimationCancel(animation);
                FavoritePresenter.this.favoriteIcon.setVisibility(View.VISIBLE);
                FavoritePresenter.this.favoriteLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FavoritePresenter.this.favoriteIcon.setVisibility(View.VISIBLE);
                FavoritePresenter.this.favoriteLottie.setVisibility(View.GONE);
                // With showBubble, showLeft selects the left popup bubble, otherwise the bubble
                // view in the layout.
                if (showBubble) {
                    if (showLeft) {
                        FavoritePresenter.this.showLeftGuideBubble();
                    } else {
                        FavoritePresenter.this.showIconGuideBubble();
                    }
                }

            }
        });
        this.favoriteLottie.r();
    }

    public final void showIconGuideBubble() {
        Logger.i("PhotoShareIconPresenter", "Icon guide finished, show Bubble ");
        BubbleView bubbleView = (BubbleView) this.findViewById(SlideDetailResourceIds.collect_bubble);
        // Runs a 200 ms fade-in, a 2000 ms ValueAnimator used only as a hold, then a 200 ms
        // fade-out, so the bubble is visible about 2400 ms before it goes GONE.
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(bubbleView, "alpha", new float[]{0.0F, 1.0F});
        alphaAnim1.setDuration(200L);
        ValueAnimator valueAnim1 = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnim1.setDuration(2000L);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(bubbleView, "alpha", new float[]{1.0F, 0.0F});
        alphaAnim2.setDuration(200L);
        alphaAnim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bubbleView.setVisibility(View.GONE);
            }
        });
        AnimatorSet bubbleAnimSet = new AnimatorSet();
        bubbleAnimSet.playSequentially(new Animator[]{alphaAnim1, valueAnim1, alphaAnim2});
        // Made visible before the set starts so the fade-in has something to draw.
        bubbleView.setVisibility(View.VISIBLE);
        bubbleAnimSet.start();
        this.reportCollectTipToastShow();
        // Counts this hint toward the per-tube and daily limits checked by isHintAllowed.
        this.recordHintLimit();
    }

    public void dismissGuideBubble() {
        if (this.bubblePopup != null && this.bubblePopup.isShowing()) {
            this.bubblePopup.dismiss();
            // Clearing the reference lets showLeftGuideBubble build a new bubble next time.
            this.bubblePopup = null;
        }

    }

    private void onGuideBubbleClick(View v) {
        boolean isFavorite = this.callerContext.detailInfo.tubeInfo.isFavorite;
        // Only an unfavorited tube reacts; a tap after the tube was already favorited does
        // nothing.
        if (!isFavorite) {
            this.dismissGuideBubble();
            if (!this.detailInfo.tubeInfo.isFavorite) {
                // When login is needed, the bubble is already dismissed and the tap is not logged.
                if (this.isLoginRequired()) {
                    return;
                }

                this.reportCollectTipToastClick();
                this.requestFavorite(true, false);
            }

        }
    }

    public final void showLeftGuideBubble() {
        // Skips building a second bubble while one is still showing.
        if (this.bubblePopup == null || !this.bubblePopup.isShowing()) {
            Logger.i("PhotoShareIconPresenter", "Icon guide finished, show Bubble ");
            int[] location = new int[2];
            this.favoriteIcon.getLocationOnScreen(location);
            // Anchor is offset from the icon's top-left by 9 dp right and 28 dp down; with icon
            // (1000, 500) and dip2px giving 27 and 84 px, the anchor is (1027, 584).
            int x = location[0] + ViewUtils.dip2px(this.getContext(), 9.0F);
            int y = location[1] + ViewUtils.dip2px(this.getContext(), 28.0F);
            PopupEnv.init(ServiceProvider.getApplication());
            BubblePopupBuilder builder = (BubblePopupBuilder) new BubblePopupBuilder(this.getActivity(), DIALOG_TYPE.BUBBLE, "guide_collect")
                    .setAnchor(x, y);
            builder.setBubbleOption(KwaiBubbleOption.DEFAULT)
                    .setShowArrow(true).setBubblePosition(BubbleInterface$Position.LEFT)
                    .setShowDuration(2000L)
                    .setAutoDismiss(true)
                    .setCancelable(false);
            builder.setViewCreator(FavoriteTipViewCreator.INSTANCE);
            builder.setEnterAnimatorCreator(FavoritePresenter::fadeInLong);

            builder.setExitAnimatorCreator(FavoritePresenter::fadeOutLong);

            // Taps on the bubble go to onGuideBubbleClick, which can start a favorite request.
            builder.setOnViewClickListener(this::onGuideBubbleClick);
            // The controller is kept so page invisibility and the duplicate check above can see
            // it.
            this.bubblePopup = builder.show();
            this.reportCollectTipToastShow();
        }
    }

    private View createGuideBubbleView(final PopupController popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates from ServiceProvider's context rather than the passed inflater, choosing the
        // dark or light success layout.
        View contentView = ContextUtils.inflate(ServiceProvider.getContext(), ThemeUtils.isDarkMode() ? SlideDetailLayouts.collect_success_bubble_dark : SlideDetailLayouts.collect_success_bubble, null);
        ViewGroup contentBox = contentView.findViewById(SlideDetailResourceIds.bubble_container);
        // Only the bubble_container area reacts to taps and leads to onGuideCollectClick with this
        // popup.
        contentBox.setOnClickListener(view -> onGuideCollectClick(popup, view));
        return contentView;
    }

    private void onGuideCollectClick(PopupController popup, View view) {
        MainTabComponent mainTab = ComponentManager.getComponent(MainTabComponent.class);
        // Selects tab 6, posts a MineTabNameEvent with CHASE, logs the click, then closes the
        // bubble.
        mainTab.selectTab("6");
        AppEventBus.getDefault().post(new MineTabNameEvent("CHASE"));
        reportCollectSuccessToastClick();
        popup.dismiss();
    }

    public static View inflateTipBubbleView(PopupController popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the tip bubble from the inflater's wrapped context; attachToRoot is false so
        // the popup adds it.
        return LayoutInflater.from(ContextUtils.wrap(inflater.getContext())).inflate(SlideDetailLayouts.collect_tip_bubble, container, false);
    }

    public static View createContentView(PopupController popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateTipBubbleView(popup, inflater, container, savedInstanceState);
    }

    /**
     * Static bridge to the private createGuideBubbleView, taking the presenter explicitly.
     */
    public static View createGuideView(FavoritePresenter presenter, PopupController popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return presenter.createGuideBubbleView(popup, inflater, container, savedInstanceState);
    }

}
