/*
 * Drives the like button in a detail-page toolbar. onBind reads the bound template, seeds the
 * button with a state and a count, and listens for like events until onUnbind. A tap or double tap
 * passes a login gate and logs the click, then branches. Ad templates change their own count and
 * report ad logs locally. Other templates broadcast through LikeActionNotifier and send a like
 * request to the server. Each registered listener whose episode photo id matches updates its
 * episode, the last-watch cache and its button, so for regular content the button changes only
 * through that listener.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.like;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.j_2;
import com.kwad.sdk.core.report.x_2;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.base.like.PhotoLikeActionRequest;
import com.kwai.theater.component.base.like.PhotoLikeActionResult;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.like.notify.LikeActionListener;
import com.kwai.theater.component.slide.detail.photo.toolbar.like.notify.LikeActionNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.video.VideoCacheManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoLikeButtonPresenter extends AbsToolbarButtonPresenter {
  private static final String TAG = "PhotoLikeButtonPresenter";

  /**
   * Holds the same view as mButton, cast once in onCreate so later calls can use the like-specific
   * methods.
   */
  private PhotoLikeFuncButton mLikeButton;
  private TubeInfo mTubeInfo;
  private TubeEpisode mTubeEpisode;
  /**
   * Visibility of the hosting page decides whether state changes animate and vibrate or just swap
   * the icon.
   */
  private FragmentPageVisibleHelper mPageVisibleHelper;
  private CtAdTemplate mAdTemplate;

  @Override
  public ViewGroup createButtonView(ViewGroup rootView) {
    return new PhotoLikeFuncButton(getContext());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Casts mButton to the type built in createButtonView. Every later method uses this typed
    // field, so it must be set before onBind.
    mLikeButton = (PhotoLikeFuncButton) mButton;
  }

  @Override
  public void onBind() {
    super.onBind();
    mPageVisibleHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
    mCallerContext.mHasLikeButton = true;

    mAdTemplate = mCallerContext.mAdTemplate;
    mTubeInfo = mAdTemplate.tubeInfo;
    mTubeEpisode = mAdTemplate.photoInfo.tubeEpisode;
    // Clamps a negative server count to zero before display, e.g. -3 shows as 0.
    mTubeEpisode.likeCount = Math.max(mTubeEpisode.likeCount, 0);
    if (CtAdTemplateHelper.isAd(mAdTemplate)) {
      // Ads get a fresh generated count on every bind, which overwrites any earlier value, so the
      // same ad can show different counts across binds.
      mAdTemplate.adLikeCount = adLikeCountRandom();
      // State 2 is the liked state that isLikeState checks for, and 1 is unliked.
      mLikeButton.init(mAdTemplate.isLiked ? 2 : 1, mAdTemplate.adLikeCount);
    } else {
      mLikeButton.init(mTubeEpisode.isLike ? 2 : 1, mTubeEpisode.likeCount);
    }

    mLikeButton.setOnClickListener(this);
    // Registration lets this presenter react to like events from any source, including its own
    // non-ad actions. onUnbind must undo it.
    LikeActionNotifier.getInstance().register(mLikeActionListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Dropping the click listener and unregistering keeps an unbound presenter from reacting to
    // clicks or events for its old template.
    mLikeButton.setOnClickListener(null);
    mLikeButton.cancelAnimator();
    LikeActionNotifier.getInstance().unRegister(mLikeActionListener);
  }

  /**
   * A double tap only ever likes. When the button is already liked it does nothing, so it cannot
   * cancel a like.
   */
  public void doubleClickLike() {
    if (!mLikeButton.isLikeState()) {
      handleLikeAction(true, true);
    }
  }

  private int adLikeCountRandom() {
    // nextInt(29001) yields 0 to 29000, so the result lies in 1000 to 30000 inclusive. For
    // example, 0 gives 1000 and 29000 gives 30000.
    return new Random().nextInt(29001) + 1000;
  }

  /**
   * Ad likes stay local: the template's count and flag change, and the button animates if the page
   * is visible. Action type 12 is reported through the path matching the ad kind. The result is
   * logged at once because no server request is sent.
   */
  private void handleAdLikeAdd(boolean doubleClick) {
    final int likeCount = ++mAdTemplate.adLikeCount;
    mAdTemplate.isLiked = true;
    mLikeButton.setLikeCount(likeCount);
    mLikeButton.setLikeState(
        PhotoLikeFuncButton.LikeType.CLICK_LIKE_BUTTON, mPageVisibleHelper.isViewVisible());
    if (CtAdTemplateHelper.isKwaiFeedAd(mAdTemplate)) {
      AdPbReportManager.reportAdlog(
          AdLogMetaData.obtainActionType(CtAdTemplateHelper.getAdInfo2(mAdTemplate), 12));
    } else if (CtAdTemplateHelper.isUnionFeedAd(mAdTemplate)) {
      AdReportManager.a0(mAdTemplate.adTemplate, 12,
          new j_2()
              .n(x_2.a().b(mAdTemplate.tubeInfo.tubeId).build())
              .a());
    }

    logResult(true, doubleClick);
  }

  /**
   * Mirror of handleAdLikeAdd with action type 16. State 1 (DOUBLE_CLICK) is the unliked state the
   * button returns to.
   */
  private void handleAdLikeRemove(boolean doubleClick) {
    final int likeCount = --mAdTemplate.adLikeCount;

    mAdTemplate.isLiked = false;
    mLikeButton.setLikeCount(likeCount);
    mLikeButton.setLikeState(
        PhotoLikeFuncButton.LikeType.DOUBLE_CLICK, mPageVisibleHelper.isViewVisible());
    if (CtAdTemplateHelper.isKwaiFeedAd(mAdTemplate)) {
      AdPbReportManager.reportAdlog(
          AdLogMetaData.obtainActionType(CtAdTemplateHelper.getAdInfo2(mAdTemplate), 16));
    } else if (CtAdTemplateHelper.isUnionFeedAd(mAdTemplate)) {
      AdReportManager.a0(mAdTemplate.adTemplate, 16,
          new j_2()
              .n(x_2.a().b(mAdTemplate.tubeInfo.tubeId).build())
              .a());
    }

    logResult(false, doubleClick);
  }

  /**
   * Returns true and opens login when the device has no EGid and the user is not logged in, and
   * callers then drop the action. Either an EGid or a login is enough to pass.
   */
  private boolean hitGidException() {
    if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
      ComponentsManager.get(CtTubeComponents.class)
          .gotoLogin(ActivityContext.getInstance().getCurrentActivity());
      return true;
    }
    return false;
  }

  private void handleLikeAction(final boolean isLike, boolean doubleClick) {
    if (hitGidException()) {
      return;
    }
    // The click is logged before branching, so every attempt that passes the login gate is
    // recorded whether or not the server call later succeeds.
    logClick(isLike, doubleClick);
    if (CtAdTemplateHelper.isAd(mAdTemplate)) {
      if (isLike) {
        handleAdLikeAdd(doubleClick);
      } else {
        handleAdLikeRemove(doubleClick);
      }
      return;
    }
    PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(mAdTemplate);
    final TubeParam reportParam = TubeParam.obtain()
        .setTubeId(CtAdTemplateHelper.getTubeId(mAdTemplate))
        .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo))
        .setTubeType(mAdTemplate.tubeInfo.tubeType)
        .setAd(CtAdTemplateHelper.isTubeAd(mAdTemplate));
    // Only likes carry the watched episode number. The tube type is set again from getTubeType,
    // replacing the value taken from tubeInfo above.
    if (isLike) {
      reportParam.setWatchEpisodeNum(mTubeEpisode.episodeNumber);
      reportParam.setTubeType(CtAdTemplateHelper.getTubeType(mAdTemplate));
      // 点赞
      LikeActionNotifier.getInstance().notifyLikeAdd(mAdTemplate);
    } else {
      // 取消点赞
      LikeActionNotifier.getInstance().notifyLikeRemove(mAdTemplate);
    }

    new Networking<PhotoLikeActionRequest, PhotoLikeActionResult>() {
      @Override
      @NonNull
      public PhotoLikeActionRequest createRequest() {
        return new PhotoLikeActionRequest(reportParam, isLike);
      }

      @Override
      @NonNull
      public PhotoLikeActionResult parseData(String data) throws JSONException {
        // Parses the raw response body as JSON. Malformed text makes parseData throw
        // JSONException.
        JSONObject jsonObject = new JSONObject(data);
        PhotoLikeActionResult photoLikeActionResult = new PhotoLikeActionResult();
        photoLikeActionResult.parseJson(jsonObject);
        return photoLikeActionResult;
      }
    }.request(new RequestListenerAdapter<PhotoLikeActionRequest, PhotoLikeActionResult>() {
      @Override
      public void onSuccess(
          @NonNull PhotoLikeActionRequest request, @NonNull PhotoLikeActionResult result) {
        super.onSuccess(request, result);
        Logger.d(TAG, "report success");
        logResult(isLike, doubleClick);
        logAdClick(isLike);
        if (isLike) {
          handleLikeTask();
        }
      }
    });
  }

  /**
   * Copies this episode's like flag and count into the cached last-watch template of the same
   * tube. It writes only when the cache holds the same episode number. Any exception is reported
   * and swallowed, so a cache failure does not escape to the listener.
   */
  private void handleLikeStatusSync() {
    try {
      CtAdTemplate lastWatchTube = VideoCacheManager.getInstance().getLastWatch(mTubeInfo.tubeId);
      if (lastWatchTube == null
          || mTubeEpisode.episodeNumber
          != CtAdTemplateHelper.getPhotoInfoEpisodeNumber(lastWatchTube)) {
        return;
      }
      TubeEpisode cacheEpisode = lastWatchTube.photoInfo.tubeEpisode;
      cacheEpisode.isLike = mTubeEpisode.isLike;
      cacheEpisode.likeCount = mTubeEpisode.likeCount;
    } catch (Exception e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  private void handleLikeTask() {
    TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
    // Reports only when a task component exists and its current task is 6007, passing the tube id.
    if (taskComponent == null || taskComponent.getCurrentTask() != 6007) {
      return;
    }
    taskComponent.reportActionTaskFinished(6007, mTubeInfo.tubeId);
  }

  private void logAdClick(boolean isLike) {
    // Skipped unless the template is flagged for ad log reporting. Here 12 marks a like and 16 a
    // cancel, the same codes the ad paths use.
    if (!CtAdTemplateHelper.isReportAdlog(mAdTemplate)) {
      return;
    }
    AdPbReportManager.reportAdlog(
        AdLogMetaData.obtainActionType(CtAdTemplateHelper.getAdInfo2(mAdTemplate),
            isLike ? 12 : 16)
            .setExtData(AdLogExpParam.obtain()
                .setSerialId(mTubeInfo.tubeId)
                .build()));
  }

  private void logClick(boolean isLike, boolean doubleClick) {
    // Type is 2 for a double tap and 1 for a tap. The button type separates a like from a cancel.
    ClickMetaData ctLogBaseData = ClickMetaData.obtain(mAdTemplate)
        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
        .setType(doubleClick ? 2 : 1)
        .setElementName("TUBE_LIKE_PHOTO_BUTTON")
        .setElementParams(ConanLogExpParam.obtain()
            .setButtonType(isLike ? "like" : "cancel_like")
            .setCtAdTemplate(mAdTemplate)
            .build());
    ConanLogReporter.logClickEvent(ctLogBaseData);
  }

  /**
   * Catches Throwable so a logging failure is reported instead of breaking the like flow. The ad
   * paths call it right away, and the server path calls it from onSuccess.
   */
  private void logResult(boolean isLike, boolean doubleClick) {
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_LIKE_PHOTO_RESULT";
      elementPackage.params = ConanLogExpParam.obtain()
          .setClickEventType(doubleClick ? "DOUBLE_CLICK" : "CLICK")
          .setButtonResult(isLike ? "like" : "cancel_like")
          .setCtAdTemplate(mAdTemplate)
          .build();
      LogEventBuilder.TaskEventBuilder taskEvent = LogEventBuilder.TaskEventBuilder.newBuilder(
              7, "TUBE_LIKE_PHOTO_RESULT")
          .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
          .setElementPackage(elementPackage);
      ConanLogReporter.logTaskEvent(mAdTemplate, taskEvent);
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  /**
   * Both callbacks ignore events for other episodes by comparing episode photo ids. The episode is
   * updated first so that the cache sync and the button copy the new values.
   */
  private final LikeActionListener mLikeActionListener = new LikeActionListener() {
    @Override
    public void onLikeAdd(CtAdTemplate currentAdTemplate) {
      PhotoInfo currentPhotoInfo = CtAdTemplateHelper.getPhotoInfo(currentAdTemplate);
      TubeEpisode currentTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(currentPhotoInfo);
      if (StringUtil.isEquals(mTubeEpisode.episodePhotoId, currentTubeEpisode.episodePhotoId)) {
        mTubeEpisode.doLikeAdd();
        handleLikeStatusSync();
        mLikeButton.setLikeCount(mTubeEpisode.likeCount);
        // Animates only when the page is visible. setLikeState ignores a repeat of the current
        // state, so a duplicate event does nothing visible.
        mLikeButton.setLikeState(
            PhotoLikeFuncButton.LikeType.CLICK_LIKE_BUTTON, mPageVisibleHelper.isViewVisible());
      }
    }

    @Override
    public void onLikeRemove(CtAdTemplate currentAdTemplate) {
      PhotoInfo currentPhotoInfo = CtAdTemplateHelper.getPhotoInfo(currentAdTemplate);
      TubeEpisode currentTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(currentPhotoInfo);
      if (StringUtil.isEquals(mTubeEpisode.episodePhotoId, currentTubeEpisode.episodePhotoId)) {
        mTubeEpisode.doLikeRemove();
        handleLikeStatusSync();
        mLikeButton.setLikeCount(mTubeEpisode.likeCount);
        mLikeButton.setLikeState(
            PhotoLikeFuncButton.LikeType.DOUBLE_CLICK, mPageVisibleHelper.isViewVisible());
      }
    }
  };

  @Override
  public void onClick(View v) {
    if (hitGidException()) {
      return;
    }
    // The requested action is the opposite of the current button state: a liked button cancels and
    // an unliked one likes.
    handleLikeAction(!mLikeButton.isLikeState(), false);
  }
}
