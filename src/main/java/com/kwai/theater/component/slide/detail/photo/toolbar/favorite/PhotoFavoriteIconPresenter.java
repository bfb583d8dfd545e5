/*
 * Drives the favorite button in a slide detail toolbar: it renders the icon and tip from the bound
 * template's tube info, toggles the favorite through FavoriteRequestManager, plays Lottie toggle
 * and hint animations, shows the guide bubbles under daily limits, and logs show, click and result
 * events. A click sets the new state at once and sends the request, and an error callback puts the
 * old state back. mIsRequesting blocks overlapping requests and bus updates, mBindCount lets
 * callbacks from an earlier bind be ignored, and mIsAttached (kept by the attach listener) decides
 * whether toasts, rollback animations and hints appear. onCreate must find the views before onBind
 * renders, and onUnbind undoes onBind's listener and bus registration.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.favorite;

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

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.component.base.favorite.FavoriteHintEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.photo.widget.BubbleView;
import com.kwai.theater.component.slide.home.CollectionHintHelper;
import com.kwai.theater.core.log.Logger;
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
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One presenter instance is reused across binds, so every per-item field is reset in onBind rather
 * than in the constructor.
 */
public class PhotoFavoriteIconPresenter extends AbsToolbarButtonPresenter {
  private static final String TAG = "PhotoShareIconPresenter";
  /**
   * Cached from the caller context in onBind, with mTubeInfo taken from it; updateViewStatus and
   * some click checks still read mCallerContext.mAdTemplate directly.
   */
  private CtAdTemplate mAdTemplate;

  /**
   * True from the start of doRequest until a callback of the same bind or onUnbind clears it;
   * while true, clicks that reach doRequest and FavoriteEvents are ignored.
   */
  private boolean mIsRequesting;
  private boolean mIsUnbind;
  /**
   * Incremented on each onBind; doRequest snapshots it so a response can tell it belongs to an
   * earlier bind, e.g. request sent at 3, rebound to 4, callback sees 3 != 4 and returns
   * untouched.
   */
  private int mBindCount;
  /**
   * Set by showNewBubbleAnimation and cleared only when hideNewGuideBubbleView dismisses a showing
   * bubble.
   */
  private Popup mGuideBubble;

  private ImageView mFavoriteIcon;

  private TextView mFavoriteTip;

  private TubeInfo mTubeInfo;

  private LottieAnimationView mFavoriteAnimView;

  private boolean mIsAttached;

  /**
   * Registered in onBind and removed in onUnbind, so it only fires for the currently bound item.
   */
  private final AttachChangedListener mAttachStatusChangeListener =
      new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
          super.becomesAttachedOnPageSelected();
          // Set before logging and rendering so later request callbacks know the page is visible.
          mIsAttached = true;
          logCollectShow();
          // Re-renders from the current tube info each time the page becomes selected.
          updateViewStatus();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
          super.becomesDetachedOnPageSelected();
          mIsAttached = false;
          mFavoriteAnimView.h();
          // Dismisses the guide bubble when the page stops being the selected one.
          hideNewGuideBubbleView();
        }
      };

  /**
   * isFavorite is the target state; isWeakBottom only reaches logResult, where it picks the logged
   * button position. The UI changes before the network call and is reverted on error.
   */
  private void doRequest(final boolean isFavorite, final boolean isWeakBottom) {
    if (mIsRequesting) {
      Logger.d(TAG, "mIsRequesting");
      return;
    }
    mIsRequesting = true;
    // Captured for the callbacks; comparing it to the live field discards responses that arrive
    // after a rebind.
    final int bindCount = mBindCount;
    // Sets the new state and plays the toggle animation before the server answers.
    handleFavoriteUpdate(isFavorite, true);
    // A zero episode number is filled from the current photo's episode, so logResult reports,
    // e.g., 5 instead of 0.
    if (mTubeInfo.watchEpisodeNum == 0) {
      PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(mCallerContext.mAdTemplate);
      mTubeInfo.watchEpisodeNum = photoInfo.tubeEpisode.episodeNumber;
    }
    FavoriteRequestManager.getInstance()
        .requestCollect(
            isFavorite,
            Collections.singletonList(mCallerContext.mAdTemplate.tubeInfo),
            new FavoriteRequestListener() {
              @Override
              public void onError(int code, String msg) {
                if (bindCount != mBindCount) {
                  return;
                }
                // Cleared before the mIsUnbind check; onUnbind has already cleared it anyway when
                // unbound.
                mIsRequesting = false;
                if (mIsUnbind) {
                  return;
                }
                // Restores the opposite state; the rollback animation and error toast appear only
                // while the page is attached.
                handleFavoriteUpdate(!isFavorite, mIsAttached);
                if (mIsAttached) {
                  AppToastUtil.showToast(CollectChaseTextHelper.getCollectErrorToastText(isFavorite));
                }
              }

              @Override
              public void onSuccess() {
                if (bindCount != mBindCount) {
                  return;
                }
                mIsRequesting = false;
                if (mIsUnbind) {
                  return;
                }
                // Results are logged only on success; the task report runs only when a favorite
                // was added, not removed.
                logResult(isFavorite, isWeakBottom);
                if (isFavorite) {
                  handleCollectionTask();
                }
                if (mIsAttached) {
                  AppToastUtil.showToast(
                      getContext(), CollectChaseTextHelper.getCollectToastText(isFavorite));
                }
              }
            });
  }

  /**
   * Reports completion only when the task component exists and its current task is 6008, passing
   * the tube id; otherwise nothing happens.
   */
  private void handleCollectionTask() {
    TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
    if (taskComponent != null && taskComponent.getCurrentTask() == 6008) {
      taskComponent.reportActionTaskFinished(6008, mTubeInfo.tubeId);
    }
  }

  /**
   * Removal needs confirmation: only the positive button logs the click and sends the removal
   * request; cancelling or touching outside leaves the state unchanged.
   */
  private void handleFavoriteRemove() {
    KSCenterDialog.Companion.applyStyle(
            R.style.style_alertdialog_standard,
            new KwaiDialogBuilder(getActivity(), "cancelCollect"))
        .setContentText(CollectChaseTextHelper.getCancelFavouriteDialogTitle())
        .setPositiveText(CollectChaseTextHelper.getConfirmCancelText())
        .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
        .onPositive(
            (KSDialog dialog, View v) -> {
              logClick(false);
              doRequest(false, false);
            })
        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
        .setCanceledOnTouchOutside(true)
        .show();
  }

  /**
   * Writes the state into mTubeInfo, re-renders without animation, and if asked also plays the
   * toggle animation, whose end re-renders once more.
   */
  private void handleFavoriteUpdate(boolean isFavorite, boolean isShowAnim) {
    mTubeInfo.doFavoriteUpdate(isFavorite);
    updateViewStatus();
    if (isShowAnim) {
      updateViewStatusWithAnimation();
    }
  }

  // Without an egid and without login, the user is sent to log in first.
  private boolean hitGidException() {
    // Both conditions must hold; requireNonNull throws if the tube component is not registered.
    if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
      CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
      Objects.requireNonNull(ctTubeComponents)
          .gotoLogin(ActivityContext.getInstance().getCurrentActivity());
      return true;
    }
    return false;
  }

  /**
   * Skipped when the template is not eligible for ad logs; otherwise logs action type 918 for
   * adding and 919 for removing, with the tube id as serial id.
   */
  private void logAdClick(boolean isFavorite) {
    if (!CtAdTemplateHelper.isReportAdlog(mAdTemplate)) {
      return;
    }
    AdPbReportManager.reportAdlog(
        AdLogMetaData.obtainActionType(CtAdTemplateHelper.getAdInfo2(mAdTemplate), isFavorite ? 918 : 919)
            .setExtData(AdLogExpParam.obtain().setSerialId(mTubeInfo.tubeId).build()));
  }

  /**
   * The show index is one-based: position 0 is logged as 1.
   */
  private void logBubbleButtonClick() {
    ClickMetaData clickMetaData = ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
            .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).setShowIndex(mCallerContext.mPosition + 1).build());
    ConanLogReporter.logClickEvent(clickMetaData);
  }

  /**
   * Logged by both bubble variants, with the same element name and one-based index as the bubble
   * click.
   */
  private void logBubbleShow() {
    ShowMetaData showMetaData = ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
            .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).setShowIndex(mCallerContext.mPosition + 1).build());
    ConanLogReporter.logElementShowEvent(showMetaData);
  }

  /**
   * Button position is always RIGHT_BOTTOM here; the type is "collect" or "cancel_collect".
   */
  private void logClick(boolean isFavorite) {
    ClickMetaData clickMetaData = ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                    .setButtonType(isFavorite ? "collect" : "cancel_collect")
                    .setButtonPos("RIGHT_BOTTOM")
                    .setTubeNum(mTubeInfo.watchEpisodeNum)
                    .setCtAdTemplate(mAdTemplate)
                    .build());
    ConanLogReporter.logClickEvent(clickMetaData);
  }

  private void logCollectShow() {
    ShowMetaData showMetaData = ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .build());
    ConanLogReporter.logElementShowEvent(showMetaData);
  }

  /**
   * needReport true logs WEAK_BOTTOM, false RIGHT_BOTTOM; any error while building or sending the
   * task event goes to the caught-exception reporter.
   */
  private void logResult(boolean isFavorite, boolean needReport) {
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
      elementPackage.params =
          ConanLogExpParam.obtain()
              .setButtonResult(isFavorite ? "collect" : "cancel_collect")
              .setButtonPos(needReport ? "WEAK_BOTTOM" : "RIGHT_BOTTOM")
              .setTubeNum(mTubeInfo.watchEpisodeNum)
              .setCtAdTemplate(mAdTemplate)
                  .build();
      LogEventBuilder.TaskEventBuilder taskEventBuilder =
          LogEventBuilder.TaskEventBuilder.newBuilder(
                  7, "TUBE_COLLECT_TUBE_RESULT")
              .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
              .setElementPackage(elementPackage);
      ConanLogReporter.logTaskEvent(mAdTemplate, taskEventBuilder);
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
    // Outside the try, so the ad log is still sent when the task event fails.
    logAdClick(isFavorite);
  }

  // Checks the daily per-tube and overall limits for showing the collect hint.
  private boolean matchLimit() {
    TubeInfo info = CtAdTemplateHelper.getTubeInfo(mAdTemplate);
    // Keys combine the current day with the tube id and with "LIMIT", so counts restart each day;
    // e.g. day D and tube 42 give "D42" and "DLIMIT".
    String sp_site_key = TimeUtil.getCurrentDay() + info.tubeId;
    String sp_full_key = TimeUtil.getCurrentDay() + "LIMIT";
    return CollectionHintHelper.INSTANCE.matchLimit(sp_full_key, sp_site_key);
  }

  /**
   * Builds the same daily keys as matchLimit and adds one to the per-tube and the overall counter;
   * a missing entry reads as 0, so the first show stores 1.
   */
  private void recordHintShow() {
    TubeInfo info = CtAdTemplateHelper.getTubeInfo(mAdTemplate);
    String sp_site_key = TimeUtil.getCurrentDay() + info.tubeId;
    String sp_full_key = TimeUtil.getCurrentDay() + "LIMIT";

    int sp_site = KvUtils.getInt("th_sp_play_page_control", sp_site_key, 0);
    int sp_full = KvUtils.getInt("th_sp_play_page", sp_full_key, 0);

    KvUtils.putInt("th_sp_play_page_control", sp_site_key, sp_site + 1);
    KvUtils.putInt("th_sp_play_page", sp_full_key, sp_full + 1);
  }

  /**
   * Plays fade in 200 ms, hold 2000 ms (the value animator only spaces the fades), fade out 200
   * ms, then hides the view: about 2.4 s in all.
   */
  private void showBubbleAnimation() {
    Logger.d(TAG, "Icon guide finished, show Bubble ");
    BubbleView bubbleView = findViewById(R.id.photo_detail_collect_hint_bubble);
    ObjectAnimator alphaIn = ObjectAnimator.ofFloat(bubbleView, "alpha", 0.0f, 1.0f);
    alphaIn.setDuration(200);
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
    valueAnimator.setDuration(2000);
    ObjectAnimator alphaOut = ObjectAnimator.ofFloat(bubbleView, "alpha", 1.0f, 0.0f);
    alphaOut.setDuration(200);
    alphaOut.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            bubbleView.setVisibility(View.GONE);
          }
        });

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(alphaIn, valueAnimator, alphaOut);
    // Made visible before the fade-in starts, which begins at alpha 0.
    bubbleView.setVisibility(View.VISIBLE);
    animatorSet.start();
    // Show log and limit count are written when the animation starts, not when it ends.
    logBubbleShow();
    recordHintShow();
  }

  /**
   * Plays the hint Lottie in place of the icon; cancel or end restores the icon, and only a
   * natural end with showPopup opens the bubble matching showNewAnim.
   */
  private void showFavoriteHintAnimation(final boolean showPopup, boolean showNewAnim) {
    mFavoriteAnimView.h();
    mFavoriteAnimView.q();
    mFavoriteAnimView.k(true);
    mFavoriteAnimView.setAnimation(
        showNewAnim ? R.raw.ksad_detail_guider_collect_new : R.raw.detail_favorite_hint);
    mFavoriteAnimView.setVisibility(View.VISIBLE);
    // INVISIBLE keeps the icon's layout space while the animation covers it.
    mFavoriteIcon.setVisibility(View.INVISIBLE);
    mFavoriteAnimView.d(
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
            if (showPopup) {
              if (showNewAnim) {
                showNewBubbleAnimation();
              } else {
                showBubbleAnimation();
              }
            }
          }
        });
    mFavoriteAnimView.p();
  }

  /**
   * Returns early if a bubble is already showing. The anchor is the icon's screen position shifted
   * 9 dp right and 28 dp down; at density 3 an icon at (1000, 1500) gives (1027, 1584).
   */
  private void showNewBubbleAnimation() {
    if (mGuideBubble != null && mGuideBubble.isShowing()) {
      return;
    }
    Logger.d(TAG, "Icon guide finished, show Bubble ");
    int[] location = new int[2];
    mFavoriteIcon.getLocationOnScreen(location);
    int distance = ViewUtils.dip2px(getContext(), 9);
    int offset = ViewUtils.dip2px(getContext(), 28);
    int anchorViewLeft = location[0] + distance;
    int anchorViewTop = location[1] + offset;

    PopupGlobalConfig.init(ServiceProvider.getApplication());
    KwaiBubbleBuilder kwaiBubbleBuilder =
        (KwaiBubbleBuilder) new KwaiBubbleBuilder(getActivity(), DIALOG_TYPE.BUBBLE, "guide_collect")
            .setAnchorPosition(anchorViewLeft, anchorViewTop);
    // Auto-dismisses after 2000 ms; outside touches pass through to the page and do not close it.
    kwaiBubbleBuilder
        .setDefaultOption(KwaiBubbleOption.LV_S)
        .setAutoDismiss(true)
        .setPosition(BubbleInterface.Position.LEFT)
        .setShowDuration(2000)
        .setPenetrateOutsideTouchEvent(true)
        .setCanceledOnTouchOutside(false);

    kwaiBubbleBuilder.setOnViewStateCallback(PhotoFavoriteIconPresenter::inflateGuideBubbleView);
    // Fades in and out over 400 ms each, using separate easing curves.
    kwaiBubbleBuilder.setInAnimatorProvider(
        (view) -> {
          ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
          alphaIn.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));
          alphaIn.setDuration(400);
          return alphaIn;
        });
    kwaiBubbleBuilder.setOutAnimatorProvider(
        (view) -> {
          ObjectAnimator alphaOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
          alphaOut.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
          alphaOut.setDuration(400);
          return alphaOut;
        });

    // Acts only while not favorited: dismisses the bubble, applies the login gate, then logs and
    // requests a favorite with isWeakBottom false, so the result logs RIGHT_BOTTOM.
    kwaiBubbleBuilder.setOnClickListener(
        (view) -> {
          if (!mCallerContext.mAdTemplate.tubeInfo.isFavorite) {
            hideNewGuideBubbleView();
            if (!mAdTemplate.tubeInfo.isFavorite) {
              if (hitGidException()) {
                return;
              }
              logBubbleButtonClick();
              doRequest(true, false);
            }
          }
        });
    // Kept so hideNewGuideBubbleView and the early return above can find the showing popup.
    mGuideBubble = kwaiBubbleBuilder.show();
    logBubbleShow();
  }

  /**
   * Selected state and tip come from tube info: plain label when not favorited, a count string
   * from favoriteCount when favorited. Ad templates override this with the disabled selector,
   * unselected state, semi-transparent white text and the plain label.
   */
  private void updateViewStatus() {
    mFavoriteIcon.setSelected(mCallerContext.mAdTemplate.tubeInfo.isFavorite);
    TubeInfo tubeInfo = mCallerContext.mAdTemplate.tubeInfo;

    if (!tubeInfo.isFavorite) {
      mFavoriteTip.setText(CollectChaseTextHelper.getCollectChaseText());
    } else {
      mFavoriteTip.setText(
          StringUtil.getCountString(tubeInfo.favoriteCount, CollectChaseTextHelper.getCollectChaseText()));
    }
    if (CtAdTemplateHelper.isAd(mAdTemplate)) {
      mFavoriteIcon.setImageDrawable(
          getContext().getResources().getDrawable(R.drawable.slide_detail_collect_disable_selector));
      mFavoriteIcon.setSelected(false);
      mFavoriteTip.setTextColor(Color.parseColor("#80FFFFFF"));
      mFavoriteTip.setText(CollectChaseTextHelper.getCollectChaseText());
    }
  }

  /**
   * Reads the state after doFavoriteUpdate, so it picks the favorite or cancel animation for the
   * new state, and re-renders once the animation ends or is cancelled.
   */
  private void updateViewStatusWithAnimation() {
    final boolean isFavorite = mCallerContext.mAdTemplate.tubeInfo.isFavorite;
    mFavoriteAnimView.h();
    mFavoriteAnimView.q();
    mFavoriteAnimView.k(true);
    mFavoriteAnimView.setAnimation(
        (isFavorite ? R.raw.detail_favorite_anim : R.raw.detail_favorite_cancel_anim));
    mFavoriteAnimView.setVisibility(View.VISIBLE);
    // The icon is hidden while the Lottie view plays over it, and both listener paths restore it.
    mFavoriteIcon.setVisibility(View.INVISIBLE);
    mFavoriteAnimView.d(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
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
    mFavoriteAnimView.p();
  }

  @Override
  public ViewGroup createButtonView(ViewGroup viewGroup) {
    return (ViewGroup)
        LayoutInflater.from(getContext())
            .inflate(R.layout.slide_detail_toolbar_favorite_layout, viewGroup, false);
  }

  /**
   * Does nothing when no bubble exists or it is not showing; the reference is cleared only after a
   * dismiss.
   */
  public void hideNewGuideBubbleView() {
    if (mGuideBubble != null && mGuideBubble.isShowing()) {
      mGuideBubble.dismiss();
      mGuideBubble = null;
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    // Bumping the count and clearing mIsUnbind first makes callbacks from the previous bind ignore
    // themselves.
    mBindCount++;
    mIsUnbind = false;
    this.mAdTemplate = this.mCallerContext.mAdTemplate;
    this.mTubeInfo = this.mAdTemplate.tubeInfo;
    // Clamps the count at zero, e.g. -3 becomes 0, before the first render shows it.
    this.mTubeInfo.favoriteCount = Math.max(this.mTubeInfo.favoriteCount, 0L);
    updateViewStatus();
    // Listener and bus subscriber are added here and removed in onUnbind, so each bind registers
    // once.
    mCallerContext.mAttachChangedListeners.add(mAttachStatusChangeListener);
    EventBus.c().o(this);
  }

  @Override
  public void onClick(View v) {
    // Ad templates get only a toast, with no login check and no request.
    if (CtAdTemplateHelper.isAd(mAdTemplate)) {
      AppToastUtil.showToast("当前内容暂不支持" + CollectChaseTextHelper.getCollectChaseText());
      return;
    }
    if (hitGidException()) return;
    // Favorited items go through the confirmation dialog; others are logged and requested at once.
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
    this.mFavoriteIcon = findViewById(R.id.slide_detail_favorite_button_img);
    this.mFavoriteAnimView = findViewById(R.id.ksad_photo_favorite_animation_view);
    this.mFavoriteTip = findViewById(R.id.slide_detail_favorite_button_tip);
  }

  /**
   * Ignored while this presenter's own request is pending, so a broadcast cannot overwrite the
   * state set on click. The first id that matches this tube applies the state without animation;
   * an empty list changes nothing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFavoriteEvent(FavoriteEvent event) {
    if (mIsRequesting) {
      return;
    }
    List<String> tubeIdList = event.mTubeIdList;
    TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(mAdTemplate);
    Iterator<String> it = tubeIdList.iterator();
    while (true) {
      if (!it.hasNext()) {
        break;
      }
      if (StringUtil.isEquals(tubeInfo.tubeId, it.next())) {
        handleFavoriteUpdate(event.isFavorite, false);
        break;
      }
    }
  }

  /**
   * Shows the hint only on the EPISODE_SLIDE page, while attached, within the daily limits and
   * when not favorited; the short-circuit means matchLimit is read only after the first two checks
   * pass.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFavoriteHintEvent(FavoriteHintEvent event) {
    if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE")
        && mIsAttached
        && matchLimit()
        && !mAdTemplate.tubeInfo.isFavorite) {
      // With these arguments the old hint animation plays and its end leads to
      // showBubbleAnimation.
      showFavoriteHintAnimation(true, false);
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    mCallerContext.mAttachChangedListeners.remove(mAttachStatusChangeListener);
    EventBus.c().r(this);
    mIsRequesting = false;
    mIsUnbind = true;
  }

  /**
   * Static so it can serve as a method reference for the bubble's view callback; it inflates the
   * new bubble layout with a wrapped context when needed, without attaching it.
   */
  public static View inflateGuideBubbleView(
      Popup popup, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    LayoutInflater guideBubbleInflater = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext()));
    return guideBubbleInflater.inflate(R.layout.photo_detail_collect_guide_bubble_new, parent, false);
  }
}
