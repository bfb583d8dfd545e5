/*
 * Drives the loading spinner and the play error state for one slide video page. It turns page
 * attach and detach events, player state events and retry clicks into showing or hiding a Lottie
 * animation and writing a PlayErrorType into the shared caller context. onCreate finds the
 * animation view, onBind caches the template and registers three listeners, and onUnbind removes
 * them, clears pending handler work and releases any play-info request. mIsAttached gates most
 * visible changes, so a page that is off screen never starts the spinner or a replay. On error
 * code -2403, a fresh play address is fetched once before a network error is shown.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.kmp.sdk.business.slide.vm.PlayErrorType;
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoInteractionListener;
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.play.EpisodePlayRequestManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPLoadingPresenter extends DetailBasePresenter {
   @Nullable
   private DetailInfo mAdTemplate;
   /**
    * Last code passed to onError. onRetryClick reads it to choose between fetching a new play
    * address (-2403) and a plain replay.
    */
   private int mErrorCode;
   /**
    * Set once onError has used its single automatic reload. It is cleared on every attach and
    * detach, so each visit to the page gets one automatic reload.
    */
   private boolean mHasAutoReload;
   /**
    * True from onBind when the template came from the cold cache, until the first onPlayStart or
    * onPlaying. While it is true, onPreparing and onLoading do not show the spinner.
    */
   private boolean mInColdCacheStartingPhase;
   /**
    * Updated only by the attach listener. showLoading, showPreparing and resetAndPlay do nothing
    * while it is false.
    */
   private boolean mIsAttached;
   @Nullable
   private LottieAnimationView mLoadingAnimView;
   @Nullable
   private PhotoInfo mPhotoInfo;
   /**
    * Holds at most one live request. reloadUrl releases the old one before creating a new one, and
    * detach and unbind release it and set it to null.
    */
   @Nullable
   private EpisodePlayRequestManager mPlayRequestManager;
   @NotNull
   private String TAG;
   @NotNull
   private Handler mHandler;
   @NotNull
   private Runnable mLoadingTimeoutRunnable;
   @NotNull
   private AttachChangedListener mAttachChangedListener;
   @NotNull
   private SlideVideoInteractionListener mInteractionListener;
   @NotNull
   private SlideVideoStateListener mVideoStateListener;

   public KCMPLoadingPresenter() {
      // Every method except isUnlockForPayType first asks PatchProxy to handle the call. When it
      // reports the call handled (true, or a result other than PatchProxyResult.class), the body
      // below is skipped.
      if (PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "1")) {
         return;
      }
      TAG = "KCMPLoadingPresenter";
      mHandler = new Handler(Looper.getMainLooper());
      // Kept as one Runnable instance so that removeCallbacks in showLoading and stopLoading can
      // cancel the pending 10 second timeout.
      mLoadingTimeoutRunnable = () -> onLoadingTimeout(this);
      mAttachChangedListener = (AttachChangedListener)(new AttachChangedListenerAdapter() {
         @Override
         public void becomesAttachedOnPageSelected() {
            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
               KCMPLoadingPresenter.this.mIsAttached = true;
               KCMPLoadingPresenter.this.mHasAutoReload = false;
               if (!KCMPLoadingPresenter.this.isCsjLiveStream()) {
                  if (DetailInfoHelper.isNoVideUrl(KCMPLoadingPresenter.this.mAdTemplate)) {
                     KCMPLoadingPresenter.this.showError(PlayErrorType.OFFLINE);
                  } else {
                     if (!NetUtil.isNetworkConnected(KCMPLoadingPresenter.this.getContext()) && !KCMPLoadingPresenter.this.isPlaying()) {
                        KCMPLoadingPresenter.this.showError(PlayErrorType.NETWORK);
                     } else {
                        // Read before hideError, because hideError resets the shared value to NONE
                        // and isPlayError would then always return false.
                        boolean hadPlayError = KCMPLoadingPresenter.this.isPlayError();
                        KCMPLoadingPresenter.this.hideError();
                        if (hadPlayError) {
                           KCMPLoadingPresenter.this.resetAndPlay(null);
                        }
                     }
                  }
               }
            }
         }

         @Override
         public void becomesDetachedOnPageSelected() {
            if (!PatchProxy.applyVoid(this, getClass(), "2")) {
               KCMPLoadingPresenter.this.mIsAttached = false;
               KCMPLoadingPresenter.this.mHasAutoReload = false;
               KCMPLoadingPresenter.this.stopLoading();
               KCMPLoadingPresenter.this.hideError();
               if (KCMPLoadingPresenter.this.mPlayRequestManager != null) {
                  EpisodePlayRequestManager manager = KCMPLoadingPresenter.this.mPlayRequestManager;
                  manager.release();
               }

               KCMPLoadingPresenter.this.mPlayRequestManager = null;
            }
         }
      });
      mInteractionListener = new SlideVideoInteractionListenerWrapper() {
         @Override
         public void onRetryClick() {
            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
               if (ViewUtils.isFastClick()) {
                  return;
               }

               if (!NetUtil.isNetworkConnected(KCMPLoadingPresenter.this.getContext())) {
                  return;
               }

               if (KCMPLoadingPresenter.this.mErrorCode == -2403) {
                  KCMPLoadingPresenter.this.reloadUrl();
               } else {
                  KCMPLoadingPresenter.this.resetAndPlay((String)null);
               }
            }

         }
      };
      mVideoStateListener = new SlideVideoStateListenerWrapper() {
         @Override
         public void onPreparing() {
            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
               if (!KCMPLoadingPresenter.this.mInColdCacheStartingPhase) {
                  KCMPLoadingPresenter.this.showPreparing();
               }
            }

         }

         @Override
         public void onPlayStart() {
            if (!PatchProxy.applyVoid(this, getClass(), "2")) {
               KCMPLoadingPresenter.this.mInColdCacheStartingPhase = false;
               KCMPLoadingPresenter.this.stopLoading();
               KCMPLoadingPresenter.this.hideError();
            }

         }

         @Override
         public void onPlaying() {
            if (!PatchProxy.applyVoid(this, getClass(), "3")) {
               KCMPLoadingPresenter.this.mInColdCacheStartingPhase = false;
               KCMPLoadingPresenter.this.stopLoading();
               KCMPLoadingPresenter.this.hideError();
            }

         }

         @Override
         public void onLoading(boolean isSlide) {
            if (!PatchProxy.applyVoidBoolean(getClass(), "4", this, isSlide)) {
               if (!KCMPLoadingPresenter.this.mInColdCacheStartingPhase) {
                  KCMPLoadingPresenter.this.showLoading(true);
               }
            }
         }

         @Override
         public void onPlayFinished() {
            if (!PatchProxy.applyVoid(this, getClass(), "5")) {
               KCMPLoadingPresenter.this.stopLoading();
            }

         }

         @Override
         public void onError(int what, @NotNull String extra) {
            if (!PatchProxy.applyVoidIntObject(getClass(), "6", this, what, extra)) {
               KCMPLoadingPresenter.this.mErrorCode = what;
               DetailInfo adTemplate = KCMPLoadingPresenter.this.mAdTemplate;
               if (adTemplate != null) {
                  final KCMPLoadingPresenter presenter = KCMPLoadingPresenter.this;
                  StringBuilder builder = (new StringBuilder()).append("KCMP 播放错误 tubeId=").append(DetailInfoHelper.getTubeId(adTemplate)).append(" errorCode=").append(what).append(" errorMessage=").append(extra).append(" willAutoReload=");
                  boolean willAutoReload;
                  // Uses the same condition as the branch below, so the logged willAutoReload
                  // matches what actually happens.
                  if (what == -2403 && !presenter.mHasAutoReload) {
                     willAutoReload = true;
                  } else {
                     willAutoReload = false;
                  }

                  String message = builder.append(willAutoReload).toString();
                  Logger.e(presenter.TAG, message);
               }

               // error -2403 reloads the play url once before an error is shown
               if (what != -2403 || KCMPLoadingPresenter.this.mHasAutoReload) {
                  KCMPLoadingPresenter.this.showError(PlayErrorType.NETWORK);
               } else {
                  KCMPLoadingPresenter.this.mHasAutoReload = true;
                  KCMPLoadingPresenter.this.reloadUrl();
               }
            }

         }
      };
   }

   /**
    * Called only through mLoadingTimeoutRunnable. It hides the spinner when no play event has
    * stopped it within 10 seconds.
    */
   private static void onLoadingTimeout(KCMPLoadingPresenter presenter) {
      if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, KCMPLoadingPresenter.class, "15")) {
         return;
      }
      presenter.stopLoading();
      PatchProxy.onMethodExit(KCMPLoadingPresenter.class, "15");
   }

   /**
    * Writes NONE to the shared error value that isPlayError and showError also read and write.
    */
   private final void hideError() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "9")) {
         this.mCallerContext.mKCMPCallerContext.getPlayErrorType().setValue(PlayErrorType.NONE);
      }

   }

   /**
    * Returns true only when the template is a third union ad, host API 22 is supported, its third
    * ad info has adType 5, isLiveAd is set and customPlayerView is non-null. A null template or
    * missing feedAd gives false.
    */
   private final boolean isCsjLiveStream() {
      Object result = PatchProxy.apply(this, KCMPLoadingPresenter.class, "12");
      if (result != PatchProxyResult.class) {
         return (Boolean)result;
      } else {
         DetailInfo adTemplate = this.mAdTemplate;
         if (adTemplate == null) {
            return false;
         }

         if (DetailInfoHelper.isThirdUnionAd(adTemplate) && AppEnv.isHostApiSupport(22)) {
            FeedAd adCtData = adTemplate.feedAd;
            boolean isLiveType = adCtData != null && adCtData.mThirdAdInfo != null && adCtData.mThirdAdInfo.adType == 5;
            if (isLiveType) {
               boolean isLiveAd = adCtData != null && adCtData.mThirdAdInfo != null && adCtData.mThirdAdInfo.isLiveAd;
               if (isLiveAd) {
                  return adCtData != null && adCtData.mThirdAdInfo != null && adCtData.mThirdAdInfo.customPlayerView != null;
               }
            }
         }

         return false;
      }
   }

   /**
    * Any value other than NONE, including ones written by other users of the caller context,
    * counts as an error.
    */
   private final boolean isPlayError() {
      Object result = PatchProxy.apply(this, KCMPLoadingPresenter.class, "14");
      if (result != PatchProxyResult.class) {
         return (Boolean)result;
      } else {
         return this.mCallerContext.mKCMPCallerContext.getPlayErrorType().getValue() != PlayErrorType.NONE;
      }
   }

   private final boolean isPlaying() {
      Object result = PatchProxy.apply(this, KCMPLoadingPresenter.class, "13");
      return result != PatchProxyResult.class ? (Boolean)result : this.mCallerContext.mKCMPCallerContext.isPlaying().getValue();
   }

   /**
    * True only when the episode has free == 2 and mIsPlayAuthSuccess is false. A null photo or
    * episode gives false.
    */
   private final boolean isUnlockForPayType() {
      boolean unlockForPay;
      if (this.mPhotoInfo == null) {
         unlockForPay = false;
      } else {
         PhotoInfo photoInfo = this.mPhotoInfo;
         TubeEpisode tubeEpisode = photoInfo.tubeEpisode;
         boolean isPayType;
         if (tubeEpisode != null && tubeEpisode.free == 2) {
            isPayType = true;
         } else {
            isPayType = false;
         }

         boolean notAuthorized;
         if (isPayType && !photoInfo.mIsPlayAuthSuccess) {
            notAuthorized = true;
         } else {
            notAuthorized = false;
         }

         unlockForPay = notAuthorized;
      }

      return unlockForPay;
   }

   /**
    * Always replaces the manager, so a retry during a pending request starts over with a new one.
    */
   private final void reloadUrl() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "10")) {
         if (this.mPlayRequestManager != null) {
            EpisodePlayRequestManager oldManager = this.mPlayRequestManager;
            oldManager.release();
         }

         this.mPlayRequestManager = new EpisodePlayRequestManager();
         EpisodePlayRequestManager manager = this.mPlayRequestManager;
         manager.requestPlayInfo(this.mAdTemplate, (EpisodePlayRequestManager.CallBack)(new EpisodePlayRequestManager.CallBack() {
            @Override
            public void onSuccess(@NotNull String episodeIdOrigin, @NotNull String maniFest) {
               if (!PatchProxy.applyVoidTwoRefs(episodeIdOrigin, maniFest, this, getClass(), "1")) {
                  PhotoInfo photoInfo = KCMPLoadingPresenter.this.mPhotoInfo;
                  if (photoInfo != null) {
                     KCMPLoadingPresenter presenter = KCMPLoadingPresenter.this;
                     String tubeEpisodeIdOrigin = CtPhotoInfoHelper.getTubeEpisodeIdOrigin(photoInfo);
                     boolean hasManifest;
                     // An empty manifest is treated as a failure below, the same as an id
                     // mismatch.
                     if (maniFest.length() > 0) {
                        hasManifest = true;
                     } else {
                        hasManifest = false;
                     }

                     // The episode id in the response must match the current photo's, so a
                     // response for another episode never replays here. A mismatch shows NETWORK.
                     if (hasManifest && Intrinsics.areEqual(episodeIdOrigin, tubeEpisodeIdOrigin)) {
                        presenter.resetAndPlay(maniFest);
                     } else {
                        presenter.showError(PlayErrorType.NETWORK);
                     }
                  }
               }

            }

            @Override
            public void onError() {
               if (!PatchProxy.applyVoid(this, getClass(), "2")) {
                  DetailInfo adTemplate = KCMPLoadingPresenter.this.mAdTemplate;
                  if (adTemplate != null) {
                     String tubeId = DetailInfoHelper.getTubeId(adTemplate);
                     String message = "重新拉取播放地址失败 tubeId=" + tubeId;
                     Logger.e(KCMPLoadingPresenter.this.TAG, message);
                  }

                  KCMPLoadingPresenter.this.showError(PlayErrorType.NETWORK);
               }

            }
         }));
      }

   }

   /**
    * A null manifest replays the current source, as used by retry and attach. The error is cleared
    * even when the caller context has no reset function, in which case nothing plays.
    */
   private final void resetAndPlay(String manifest) {
      if (!PatchProxy.applyVoidOneRefs(manifest, this, KCMPLoadingPresenter.class, "11")) {
         if (this.mIsAttached) {
            this.hideError();
            Function1<String, Unit> resetAndPlay = this.mCallerContext.mKCMPCallerContext.getResetAndPlay();
            if (resetAndPlay != null) {
               resetAndPlay.invoke(manifest);
            }
         }
      }

   }

   /**
    * Does nothing without a template, or for an unpaid pay episode. Otherwise it applies when
    * attached, or when detached and the episode is not locked. The spinner is stopped first so
    * spinner and error never show together.
    */
   private final void showError(PlayErrorType errorType) {
      if (!PatchProxy.applyVoidOneRefs(errorType, this, KCMPLoadingPresenter.class, "8")) {
         DetailInfo currentTemplate;
         if ((currentTemplate = this.mAdTemplate) != null) {
            DetailInfo adTemplate = currentTemplate;
            if (this.isUnlockForPayType()) {
               return;
            }

            if (this.mIsAttached || !DetailInfoHelper.getTubEpisodeLocked(adTemplate)) {
               this.stopLoading();
               this.mCallerContext.mKCMPCallerContext.getPlayErrorType().setValue(errorType);
            }
         }

      }
   }

   /**
    * Only when attached. With no network it shows NETWORK instead of the spinner. The animation
    * starts only if not already running, so repeated onLoading calls do not restart it.
    */
   private final void showLoading(boolean checkError) {
      if (!PatchProxy.applyVoidBoolean(KCMPLoadingPresenter.class, "6", this, checkError)) {
         if (this.mIsAttached) {
            if (!NetUtil.isNetworkConnected(this.getContext())) {
               this.showError(PlayErrorType.NETWORK);
            } else {
               LottieAnimationView loadingAnimView = this.mLoadingAnimView;
               boolean animating;
               if (loadingAnimView != null && loadingAnimView.isAnimating()) {
                  animating = true;
               } else {
                  animating = false;
               }

               if (!animating) {
                  loadingAnimView = this.mLoadingAnimView;
                  if (loadingAnimView != null) {
                     loadingAnimView.setVisibility(0);
                  }

                  loadingAnimView = this.mLoadingAnimView;
                  if (loadingAnimView != null) {
                     loadingAnimView.playAnimation();
                  }
               }

               // onPreparing passes false here, so an error set earlier stays visible while
               // preparing.
               if (checkError) {
                  this.hideError();
               }

               // Removing first keeps one timeout pending and pushes the deadline forward on each
               // call. For example, calls at 0 s and 4 s hide the spinner at 14 s unless a play
               // event stops it sooner.
               this.mHandler.removeCallbacks(this.mLoadingTimeoutRunnable);
               this.mHandler.postDelayed(this.mLoadingTimeoutRunnable, 10000L);
            }
         }
      }

   }

   /**
    * Without network it only stops the spinner and sets no error, unlike showLoading.
    */
   private final void showPreparing() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "5")) {
         if (this.mIsAttached) {
            if (NetUtil.isNetworkConnected(this.getContext())) {
               this.showLoading(false);
            } else {
               this.stopLoading();
            }
         }

      }
   }

   /**
    * Hides the view with GONE and always removes the pending timeout, even when the view is null.
    */
   private final void stopLoading() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "7")) {
         LottieAnimationView loadingAnimView = this.mLoadingAnimView;
         boolean animating;
         if (loadingAnimView != null && loadingAnimView.isAnimating()) {
            animating = true;
         } else {
            animating = false;
         }

         if (animating) {
            loadingAnimView = this.mLoadingAnimView;
            if (loadingAnimView != null) {
               loadingAnimView.cancelAnimation();
            }
         }

         loadingAnimView = this.mLoadingAnimView;
         if (loadingAnimView != null) {
            loadingAnimView.setVisibility(8);
         }

         this.mHandler.removeCallbacks(this.mLoadingTimeoutRunnable);
      }

   }

   /**
    * hideError and stopLoading reset state left from a previous bind. Each listener added here is
    * removed in onUnbind, and that pairing must be kept to avoid duplicate callbacks.
    */
   @Override
   public void onBind() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "3")) {
         super.onBind();
         // The photo and cold-cache flag are derived from this template, so they change only when
         // the presenter is bound again.
         this.mAdTemplate = this.mCallerContext.mAdTemplate;
         this.mPhotoInfo = DetailInfoHelper.getPhotoInfo(this.mAdTemplate);
         DetailInfo adTemplate = this.mAdTemplate;
         boolean fromColdCache;
         if (adTemplate != null && adTemplate.mFromColdCache) {
            fromColdCache = true;
         } else {
            fromColdCache = false;
         }

         this.mInColdCacheStartingPhase = fromColdCache;
         this.hideError();
         this.stopLoading();
         this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
         this.mCallerContext.mKCMPCallerContext.addVideoStateListener(this.mVideoStateListener);
         this.mCallerContext.mKCMPCallerContext.addInteractionListener(this.mInteractionListener);
      }

   }

   /**
    * Runs before onBind. A missing view leaves mLoadingAnimView null, and every later use checks
    * for that.
    */
   @Override
   public void onCreate() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "2")) {
         super.onCreate();
         this.mLoadingAnimView = (LottieAnimationView)this.findViewById(R.id.ksad_bottom_loading_animation_view);
         LottieAnimationView loadingAnimView = this.mLoadingAnimView;
         if (loadingAnimView != null) {
            // Restart mode with repeat count -1 loops the animation until stopLoading cancels it.
            loadingAnimView.setRepeatMode(1);
         }

         loadingAnimView = this.mLoadingAnimView;
         if (loadingAnimView != null) {
            loadingAnimView.setAnimation(R.raw.ksad_detail_loading_amin_bottom);
         }

         loadingAnimView = this.mLoadingAnimView;
         if (loadingAnimView != null) {
            loadingAnimView.setRepeatCount(-1);
         }

      }
   }

   /**
    * removeCallbacksAndMessages(null) drops everything pending on this handler, including the
    * loading timeout.
    */
   @Override
   public void onUnbind() {
      if (!PatchProxy.applyVoid(this, KCMPLoadingPresenter.class, "4")) {
         super.onUnbind();
         this.mHandler.removeCallbacksAndMessages((Object)null);
         this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
         this.mCallerContext.mKCMPCallerContext.removeVideoStateListener(this.mVideoStateListener);
         this.mCallerContext.mKCMPCallerContext.removeInteractionListener(this.mInteractionListener);
         if (this.mPlayRequestManager != null) {
            EpisodePlayRequestManager manager = this.mPlayRequestManager;
            manager.release();
         }

         this.mPlayRequestManager = null;
      }

   }
}
