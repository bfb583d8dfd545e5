/*
 * Drives the loading animation and the play-error panel over a detail page's video player by
 * reacting to two event streams: page attach/detach callbacks and player state callbacks. onCreate
 * looks up the views, onBind reads the page's data and registers both listeners, and onUnbind
 * removes them and any pending handler work. While the page is attached, preparing or buffering
 * shows a looping Lottie animation, and playing or starting hides it and the error panel. Play
 * errors either trigger one fresh play-URL request or show the error panel with a retry button.
 * State such as the attach flag, last error code and auto-reload flag is shared across all these
 * callbacks.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.loading;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.play.EpisodePlayRequestManager;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

/**
 * The views and flags below are reused across binds, so onBind resets view visibility and re-reads
 * the page data each time.
 */
public class DetailPlayLoadingPresenter extends DetailBasePresenter {
    private static final String TAG = "DetailPlayLoadingPresenter";
    private ViewGroup mErrorContainer;
    private Handler mHandler;
    private LottieAnimationView mLoadingAnimView;
    private ImageView mPlayErrorIcon;
    private TextView mPlayErrorTitle;
    private TextView mPlayRetryBtn;
    /**
     * Only ever set to true, by a retry tap, so play-error toasts appear only after the user has
     * tried a manual retry at least once.
     */
    private boolean mToastEnable;
    @Nullable
    private DetailInfo mAdTemplate;
    private IDetailPlayModule mDetailPlayModule;
    /**
     * Limits the automatic reload to one per attachment and is cleared again on detach.
     */
    private boolean mHasAutoReload;
    /**
     * Holds the extra value of the last player error; the retry button reads it to choose between
     * re-requesting the URL and a plain reset.
     */
    private int mErrorCode;
    private EpisodePlayRequestManager mPlayRequestManager;
    /**
     * True from onBind for cold-cache data until the first playing or start event, and while true,
     * preparing and buffering events show no loading animation.
     */
    private boolean mInColdCacheStartingPhase;
    /**
     * Most UI entry points check this so that a page that is not selected never shows loading or
     * restarts playback.
     */
    private boolean mIsAttached = false;
    private PhotoInfo mPhotoInfo;

    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        // Checks run in order, and the first match wins.
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            mIsAttached = true;
            // A third-party live ad with its own player view returns before any check, leaving
            // this presenter's panels untouched.
            if (DetailInfoHelper.isThirdUnionAd(mAdTemplate) && AppEnv.isHostApiSupport(22) && mAdTemplate.feedAd.mThirdAdInfo.adType == 5 && mAdTemplate.feedAd.mThirdAdInfo.isLiveAd && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null) {
                return;
            }
            if (DetailInfoHelper.isNoVideUrl(mAdTemplate)) {
                showPlayError();
                return;
            } else if (!NetUtil.isNetworkConnected(getContext()) && !mDetailPlayModule.isPlaying()) {
                showPlayError();
                return;
            } else {
                mErrorContainer.setVisibility(View.GONE);
                // A player left in error from an earlier attachment is restarted with its current
                // source, since null is passed instead of a new URL.
                if (mDetailPlayModule.isError()) {
                    mDetailPlayModule.resetAndPlay((String) null);
                    return;
                }
                return;
            }
        }

        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            stopShowLoading();
            mIsAttached = false;
            // Resetting here gives the next attachment its own single automatic reload.
            mHasAutoReload = false;
            if (mPlayRequestManager != null) {
                mPlayRequestManager.release();
            }
        }
    };
    /**
     * Posted ten seconds after preparing starts, it only hides the loading animation; it does not
     * show the error panel.
     */
    private Runnable mLoadErrorRunnable = new Runnable() {
        public void run() {
            stopShowLoading();
        }
    };
    private VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        public void onMediaPlayError(int what, int extra) {
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlayError what: " + what + ", extra: " + extra);
            // Stored before the branch so a later retry tap sees the code even when the error
            // panel is shown.
            mErrorCode = extra;
            // error -2403 triggers a single automatic reload of the play URL
            if (mErrorCode != -2403 || mHasAutoReload) {
                showPlayError();
                return;
            }
            // The flag is set before the request starts, so a second matching error while the
            // reload is pending goes to the error panel.
            mHasAutoReload = true;
            reloadUrl();
        }

        public void onMediaPlayCompleted() {
            super.onMediaPlayCompleted();
            stopShowLoading();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlayCompleted");
        }

        public void onMediaPreparing() {
            super.onMediaPreparing();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPreparing, mInColdCacheStartingPhase=" + mInColdCacheStartingPhase + ", mFromColdCache=" + (mAdTemplate != null && mAdTemplate.mFromColdCache));
            // With the argument false, the error panel stays as it is while preparing; buffering
            // passes true and hides it.
            if (!mInColdCacheStartingPhase) {
                showPreparing(false);
            }
        }

        public void onVideoPlayBufferingPlaying() {
            super.onVideoPlayBufferingPlaying();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlayBufferingPlaying");
            if (!mInColdCacheStartingPhase) {
                showLoading(true);
            }
        }

        public void onVideoPlayBufferingPaused() {
            super.onVideoPlayBufferingPaused();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlayBufferingPaused");
            if (!mInColdCacheStartingPhase) {
                showLoading(true);
            }
        }

        public void onMediaPlaying() {
            super.onMediaPlaying();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlaying");
            // The first playing or start event ends the cold-cache phase, so later buffering shows
            // the animation normally.
            mInColdCacheStartingPhase = false;
            stopShowLoading();
            mErrorContainer.setVisibility(View.GONE);
        }

        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            Logger.d(DetailPlayLoadingPresenter.TAG, "onVideoPlayStart");
            mInColdCacheStartingPhase = false;
            stopShowLoading();
            mErrorContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Depends on the views found in onCreate and on mCallerContext already holding the page data
     * and play module.
     */
    public void onBind() {
        super.onBind();
        mErrorContainer.setVisibility(View.GONE);
        mLoadingAnimView.setVisibility(View.GONE);
        mAdTemplate = mCallerContext.mAdTemplate;
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
        mDetailPlayModule = mCallerContext.getPlayModuleWrapper();
        // Example: for data with mFromColdCache true, the first preparing event shows no loading
        // animation, and onMediaPlaying then clears the flag.
        mInColdCacheStartingPhase = mAdTemplate != null && mAdTemplate.mFromColdCache;
        mPlayRetryBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ViewUtils.isFastClick filters out repeated taps, and the branches mirror the
                // automatic path: offline gives a toast only, the special error code requests a
                // fresh URL, and anything else resets the player.
                if (!ViewUtils.isFastClick()) {
                    mToastEnable = true;
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        AppToastUtil.showToast(getContext(), getContext().getString(R.string.toast_net_error));
                    } else if (mErrorCode == -2403) {
                        reloadUrl();
                    } else {
                        tryRestPlayVideo(null);
                    }
                }
            }
        });
        // Both registrations are undone in onUnbind, so bind and unbind must stay paired.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
    }

    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mErrorContainer = (ViewGroup) findViewById(R.id.ksad_play_error_container);
        mPlayErrorIcon = (ImageView) findViewById(R.id.ksad_play_error_img);
        mPlayErrorTitle = (TextView) findViewById(R.id.ksad_play_error_title);
        mPlayRetryBtn = (TextView) findViewById(R.id.play_error_retry_btn);
        mLoadingAnimView = (LottieAnimationView) findViewById(R.id.ksad_bottom_loading_animation_view);
        // Together with the repeat count of -1, this keeps the animation looping until
        // stopShowLoading cancels it.
        mLoadingAnimView.setRepeatMode(1);
        mLoadingAnimView.setAnimation(R.raw.ksad_detail_loading_amin_bottom);
        mLoadingAnimView.setRepeatCount(-1);
    }

    public void onUnbind() {
        super.onUnbind();
        if (mHandler != null) {
            // A null token clears every pending callback on this handler, including the ten-second
            // loading timeout.
            mHandler.removeCallbacksAndMessages((Object) null);
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
    }

    /**
     * Any earlier request manager is released first, so only one manager is held, and detach can
     * release it.
     */
    private void reloadUrl() {
        if (mPlayRequestManager != null) {
            mPlayRequestManager.release();
        }
        mPlayRequestManager = new EpisodePlayRequestManager();
        mPlayRequestManager.requestPlayInfo(mAdTemplate, new EpisodePlayRequestManager.CallBack() {
            public void onSuccess(String tubeEpisodeId, String playUrl) {
                // The reply is played only if it has a non-empty URL and its episode id matches
                // this page's original tube episode id; otherwise, for example after a mismatch,
                // the error panel is shown.
                if (!TextUtils.isEmpty(playUrl) && StringUtil.isEquals(tubeEpisodeId, CtPhotoInfoHelper.getTubeEpisodeIdOrigin(mPhotoInfo))) {
                    tryRestPlayVideo(playUrl);
                } else {
                    showPlayError();
                }
            }

            public void onError() {
                showPlayError();
            }
        });
    }

    /**
     * Both network errors and the no-URL case come through here; the retry button's text, icon and
     * click action change with orientation.
     */
    private void showPlayError() {
        // Runs when the page is attached, or even when detached if the episode is not locked.
        if (mIsAttached || !DetailInfoHelper.getTubEpisodeLocked(mAdTemplate)) {
            stopShowLoading();
            // Loading still stops, but no error panel is shown while a paid episode lacks play
            // authorisation.
            if (!isUnlockForPayType()) {
                mPlayRetryBtn.setText("刷新");
                if (DetailInfoHelper.isNoVideUrl(mAdTemplate)) {
                    if (mCallerContext.mIsLandscape) {
                        mPlayErrorIcon.setVisibility(View.GONE);
                        mPlayRetryBtn.setText("去观看");
                        // This replaces the retry listener set in onBind, so in landscape with no
                        // video URL the button navigates by scheme until the next bind sets the
                        // retry listener again.
                        mPlayRetryBtn.setOnClickListener(new DuplicatedClickFilter() {
                            public void doClick(View v) {
                                ClickAction action = new ClickAction();
                                action.scheme = "xifan://theater/home?schemeType=2&pageType=1";
                                SchemeUtils.doAction(action);
                            }
                        });
                    } else {
                        mPlayErrorIcon.setImageResource(R.drawable.detail_play_offline);
                        mPlayRetryBtn.setVisibility(View.GONE);
                    }
                    // The offline tip text depends on orientation.
                    mPlayErrorTitle.setText(getContext().getResources().getString((mCallerContext.mIsLandscape ? R.string.detail_play_offline_tip_landscape : R.string.detail_play_offline_tip)));
                    mErrorContainer.setVisibility(View.VISIBLE);
                } else {
                    if (mCallerContext.mIsLandscape) {
                        mPlayErrorIcon.setVisibility(View.GONE);
                    } else {
                        mPlayErrorIcon.setImageResource(R.drawable.detail_play_error);
                        mPlayErrorIcon.setVisibility(View.VISIBLE);
                        mPlayRetryBtn.setBackgroundResource(R.drawable.ksad_page_loading_error_btn_dark_color);
                    }
                    mPlayErrorTitle.setText((mCallerContext.mIsLandscape ? "网络不给力，点击刷新试试" : getContext().getResources().getString(R.string.detail_play_error_tip)));
                    mPlayRetryBtn.setVisibility(View.VISIBLE);
                    mErrorContainer.setVisibility(View.VISIBLE);
                    // The toast is only in the network-error branch, never in the no-URL branch.
                    if (mToastEnable) {
                        AppToastUtil.showToast(getContext(), getContext().getString(R.string.toast_video_play_error));
                    }
                }
            }
        }
    }

    /**
     * Reads mPhotoInfo.tubeEpisode directly, so it needs onBind to have found photo info.
     */
    private boolean isUnlockForPayType() {
        if (mPhotoInfo.tubeEpisode.free == 2 && !mPhotoInfo.mIsPlayAuthSuccess) {
            return true;
        }
        return false;
    }

    /**
     * A null URL, as from the retry tap or attach, restarts with the player's current source;
     * reloadUrl passes the freshly fetched URL.
     */
    private void tryRestPlayVideo(String url) {
        if (mIsAttached) {
            mDetailPlayModule.resetAndPlay(url);
        }
    }

    private void hidePlayError() {
        mErrorContainer.setVisibility(View.GONE);
    }

    /**
     * The timeout is reset on each preparing event, so only the latest one counts, and it is
     * scheduled even when offline.
     */
    private void showPreparing(boolean ignoreCoverPic) {
        if (mIsAttached) {
            if (NetUtil.isNetworkConnected(getContext())) {
                showLoading(ignoreCoverPic);
            } else {
                stopShowLoading();
            }
            mHandler.removeCallbacks(mLoadErrorRunnable);
            mHandler.postDelayed(mLoadErrorRunnable, 10000);
        }
    }

    /**
     * Going offline turns a loading request into the error panel, because showPlayError is called
     * instead.
     */
    private void showLoading(boolean ignoreCoverPic) {
        if (mIsAttached) {
            if (!NetUtil.isNetworkConnected(getContext())) {
                showPlayError();
                return;
            }
            // Checking isAnimating avoids restarting an animation that is already looping when
            // buffering events repeat.
            if (!mLoadingAnimView.isAnimating()) {
                mLoadingAnimView.setVisibility(View.VISIBLE);
                mLoadingAnimView.playAnimation();
            }
            if (ignoreCoverPic) {
                hidePlayError();
            }
        }
    }

    /**
     * Not guarded by the attach flag, so detach, completion and errors can always clear the
     * animation.
     */
    private void stopShowLoading() {
        if (mLoadingAnimView.isAnimating()) {
            mLoadingAnimView.cancelAnimation();
        }
        mLoadingAnimView.setVisibility(View.GONE);
        // Removing the timeout here stops a stale ten-second callback from firing after loading
        // has already ended.
        mHandler.removeCallbacks(mLoadErrorRunnable);
    }
}
