/*
 * Runs the ad-unlock flow for a locked episode on one page of the vertical detail pager. onCreate
 * finds the card and strip views, and onBind, only when the episode is locked, fills the unlock
 * card, installs a playback interceptor and a progress listener, and registers with EventBus. Once
 * progress passes the free preview, the countdown strip shows and then the unlock card, which
 * pauses and blocks playback; a tap on the card or strip calls showAdIfNeeded, which sizes the
 * reward request and hands it to EpisodeUnlockCaller. A successful unlock marks episodes unlocked
 * and posts EpisodeUnlockEvent, which each registered instance handles by re-reading its lock
 * state, and the attached page hides the card and resumes. Per-attach flags are reset on each page
 * selection, and onUnbind undoes the registrations.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.j;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.UnlockInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockClickEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockTipEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.widget.EmptyClickListener;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoTubeUnlockPresenter extends DetailBasePresenter {
    /**
     * Single shared instance of the empty Companion holder.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final String TAG = "PhotoTubeUnLockPresenter";
    // Free preview length (ms) of a locked episode before the unlock card is shown.
    private static final long LOCK_TIME = 5000;

    /**
     * Button on the unlock card; its label is mUnlockTip, and a tap starts showAdIfNeeded.
     */
    private TextView mUnlockButton;
    /**
     * Whole unlock card, revealed by showLockTip and hidden on attach, by hideLockTip, or when
     * onBind finds the episode unlocked.
     */
    private ViewGroup mWatchRewardUnlock;

    /**
     * Background of the card: first the sharp first frame or cover, then a blurred copy set by
     * loadBg.
     */
    ImageView mBgImg;
    private ImageView mCover;
    private TextView mTitle;
    private ImageView mHotBoardTagIcon;
    private TextView mHotBoardTagTip;
    private TextView mHeatTagTip;
    /**
     * The three avatar slots, filled in order from the first three unlockedUserAvatars entries by
     * bindActor.
     */
    private ImageView mFirstActor;
    private ImageView mSecondActor;
    private ImageView mThirdActor;
    private TextView mActorTip;
    /**
     * Looked up in the home page's top title container rather than in this page's views; hidden
     * while the lock UI is up and restored by hideLockTip.
     */
    private ViewGroup mTopRightContainer;
    /**
     * Preview strip that shows the countdown or the preview-ended text from showPlcTip; tapping it
     * also starts the unlock.
     */
    private ViewGroup mPlcContainer;
    private TextView mPlcTime;
    private TextView mPlcTip;

    /**
     * Set only in onBind's locked path, like mPhotoInfo and mViewPager, and every method that
     * reads them is reached only through hooks installed on that same path.
     */
    private TubeInfo mTubeInfo;
    private DetailInfo mAdTemplate;
    private PhotoInfo mPhotoInfo;
    private SlidePlayViewPager mViewPager;
    /**
     * Number of episodes requested by the last showAdIfNeeded call; onSuccess compares the
     * returned count against it to pick the toast.
     */
    private int mReUnlockSize;
    @Nullable
    private DetailPlayModule mDetailPlayModule;
    /**
     * Created in onBind for a locked episode, recreated on demand in showAdIfNeeded, and dropped
     * in onUnbind.
     */
    @Nullable
    private EpisodeUnlockCaller mEpisodeUnlockCaller;

    /**
     * Starts true so nothing counts as on screen until the first attach; onSuccess and both event
     * handlers skip their UI work while it is true.
     */
    private boolean mIsDetach = true;
    /**
     * Read by mInterceptor; true from showLockTip until hideLockTip or the next attach.
     */
    private boolean mBlockVideo;
    /**
     * Cached lock state, refreshed in onBind, on attach and on each EpisodeUnlockEvent, and
     * cleared by onSuccess.
     */
    private boolean mTubeLocked;
    /**
     * Makes the end-of-preview step run once per attach even though progress callbacks keep
     * arriving.
     */
    private boolean mHasAutoOpen;
    /**
     * Limits the strip show log to one report per attach.
     */
    private boolean mHasReportPlcShow;
    /**
     * Makes the body of showLockTip run once per attach.
     */
    private boolean mHandledLockedStatus;

    /**
     * Button label built in showLockTip and sent again as the button text in the show and click
     * logs.
     */
    @NotNull
    private String mUnlockTip = "";

    /**
     * Drives the preview countdown; it is registered with the play module only for a locked
     * episode.
     */
    @NotNull
    private VideoPlayStateListener mMediaPlayStateListener =
            new VideoPlayStateListenerAdapter() {
                // Runs only while mTubeLocked is true, so an episode unlocked mid-preview stops
                // the countdown on the next tick.
                @Override
                public void onMediaPlayProgress(long totalTime, long currentTime) {
                    super.onMediaPlayProgress(totalTime, currentTime);
                    if (mTubeLocked) {
                        // Once the preview length (or the end of a shorter clip) is reached, this
                        // fires only once per attach. It shows the "preview ended" strip right away
                        // and the unlock card 500 ms later. mHasAutoOpen is reset in
                        // becomesAttachedOnPageSelected.
                        if (currentTime >= LOCK_TIME || (totalTime > 0 && currentTime >= totalTime)) {
                            if (mHasAutoOpen) {
                                return;
                            }
                            // The flag is set before scheduling, so later ticks in the same attach
                            // return at the check above.
                            mHasAutoOpen = true;
                            // Passing 0 switches the strip to its preview-ended wording.
                            showPlcTip(0);
                            Runnable run =
                                    new Runnable() {
                                        public void run() {
                                            showLockTip();
                                        }
                                    };
                            // The card appears 500 ms after the strip switches; showLockTip's own
                            // flag stops a second reveal within the same attach.
                            Utils.runOnUiThreadDelay(run, 500);
                            return;
                        }
                        // Seconds left of the preview, counted down in the tip.
                        int leftTime =
                                (int)
                                        ((DefaultConstructorMarker.C(totalTime, LOCK_TIME) - currentTime)
                                                / 1000);
                        Logger.d(TAG, "onMediaPlayProgress: time = " + leftTime);
                        // The +1 offsets the truncating division above: 3400 ms left gives
                        // leftTime 3, and leftTime + 1 is 4.
                        showPlcTip(DefaultConstructorMarker.B(leftTime + 1, 5));
                    }
                }
            };

    // Blocks playback while a locked episode waits to be unlocked.
    @NotNull
    private Interceptor mInterceptor = () -> mTubeLocked ? mBlockVideo : false;

    @NotNull
    private AttachChangedListener mAttachChangedListener =
            new AttachChangedListenerAdapter() {

                // Attach can happen many times within one bind, so every per-attach flag is reset
                // here, and the lock state is re-read because an unlock on another page may have
                // changed it.
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    mHandledLockedStatus = false;
                    mHasAutoOpen = false;
                    mIsDetach = false;
                    mBlockVideo = false;
                    mHasReportPlcShow = false;
                    mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate);
                    mPlcContainer.setVisibility(View.GONE);
                    mWatchRewardUnlock.setVisibility(View.GONE);
                    // The top-right view stays hidden for feed ads and locked episodes and is
                    // shown for the rest.
                    if (DetailInfoHelper.isFeedAd(mAdTemplate) || mTubeLocked) {
                        mTopRightContainer.setVisibility(View.GONE);
                    } else {
                        mTopRightContainer.setVisibility(View.VISIBLE);
                    }
                    // Both events announce an unlocked, tip-free state so listeners drop whatever
                    // the previous page showed; showPlcTip and showLockTip post the locked
                    // versions later.
                    EventBus.getDefault().post(new EpisodeLockStatusEvent(false));
                    EventBus.getDefault().post(new EpisodeLockTipEvent(false, 0, "", ""));
                }

                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    // Only marks the page as off screen; card and strip views stay as they are
                    // until the next attach resets them.
                    mIsDetach = true;
                }
            };

    /**
     * Receives the outcome of EpisodeUnlockCaller.requestUnlock started in showAdIfNeeded.
     */
    @NotNull
    private EpisodeUnlockCaller.UnlockCallBack mUnlockCallBack =
            new EpisodeUnlockCaller.UnlockCallBack() {
                @Override
                public void onError(int errorCode, @NotNull String errorMsg) {
                    Logger.i(
                            TAG,
                            "onError errorCode: " + errorCode + ", errorMsg:" + errorMsg);
                    // Errors are ignored once this page's episode no longer reads as locked.
                    if (!DetailInfoHelper.isIAALocked(mAdTemplate)) {
                        return;
                    }
                    // Code 2000001 shows nothing, 2000002 shows the ad-log failure toast, and any
                    // other code shows the server failure toast.
                    switch (errorCode) {
                        case 2000001:
                            break;
                        case 2000002:
                            AppToastUtil.showToast(
                                    getContext()
                                            .getString(
                                                    R.string.toast_unlock_adlog_fail));
                            break;
                        default:
                            AppToastUtil.showToast(
                                    getContext()
                                            .getString(R.string.toast_unlock_server_fail));
                            break;
                    }
                }

                @Override
                public void onSuccess(
                        @NotNull List<? extends DetailInfo> unlockPhotoList,
                        boolean freeUnlock) {
                    Logger.d(TAG, "onSuccess freeUnlock:" + freeUnlock);
                    // Each returned episode is unlocked on its own template; when it has this
                    // page's episodePhotoId, the episode reached through mAdTemplate is unlocked
                    // too, which covers a list holding a different template for the current
                    // episode.
                    for (DetailInfo adTemplate : unlockPhotoList) {
                        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
                        TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
                        episode.updateLockedStatus(false);

                        PhotoInfo mainPhotoInfo =
                                DetailInfoHelper.getPhotoInfo(mAdTemplate);
                        TubeEpisode tubeEpisode =
                                CtPhotoInfoHelper.getTubeEpisode(mainPhotoInfo);
                        if (StringUtil.isEquals(
                                episode.episodePhotoId, tubeEpisode.episodePhotoId)) {
                            tubeEpisode.updateLockedStatus(false);
                        }
                    }
                    // This page is marked unlocked even when the returned list did not include it.
                    mTubeLocked = false;
                    mAdTemplate.photoInfo.tubeEpisode.locked = false;

                    logUnlock(unlockPhotoList.size());

                    // Each instance registered with EventBus, this one included, re-reads its lock
                    // state in onEpisodeUnlockEvent; the attached page then hides its card and
                    // resumes playback.
                    EventBus.getDefault().post(new EpisodeUnlockEvent());

                    // Toasts are shown only while this page is attached.
                    if (!mIsDetach) {
                        if (freeUnlock) {
                            AppToastUtil.showToast(
                                    getContext().getString(R.string.toast_unlock_fail_free));
                        } else {
                            int tubeUnlockEpisodeUnlockCount = unlockPhotoList.size();
                            // Compares the returned count with what showAdIfNeeded requested:
                            // equal shows the all-unlocked toast, fewer shows the count actually
                            // unlocked (4 requested and 2 returned gives a toast for 2), and more
                            // shows nothing.
                            if (mReUnlockSize == tubeUnlockEpisodeUnlockCount) {
                                AppToastUtil.showToast(
                                        getContext()
                                                .getString(
                                                        R.string
                                                                .toast_unlock_all));
                            } else if (mReUnlockSize > tubeUnlockEpisodeUnlockCount) {
                                String msg =
                                        "已解锁"
                                                + unlockPhotoList.size()
                                                + "集，为你继续播放";
                                AppToastUtil.showToast(msg);
                            }
                        }
                    }
                }
            };

    public PhotoTubeUnlockPresenter() {
    }

    /**
     * Fills the unlock card: background, cover, title, trending and heat tags, then the avatars.
     * It needs mTubeInfo and mAdTemplate, which onBind sets before calling it.
     */
    @SuppressLint("SetTextI18n")
    private final void bindData() {
        loadBg();

        j requestManager = Glide.with(mCallerContext.mKsFragment);

        // Cover is center-cropped, then given 10 dp rounded corners, with the placeholder drawable
        // shown while it loads.
        RequestBuilder request =
                (RequestBuilder)
                        ((RequestBuilder)
                                requestManager
                                        .load(mTubeInfo.coverUrl)
                                        .placeholder(
                                                ContextCompat.getDrawable(
                                                        getContext(),
                                                        R.drawable.tube_placeholder)))
                                .apply(
                                        (new com.kwad.sdk.glide.request.RequestOptions())
                                                .transform(
                                                        new CenterCrop(),
                                                        new RoundedCorners(
                                                                ViewUtils.dip2px(
                                                                        getContext(),
                                                                        10.0F))));
        request.into(mCover);
        mTitle.setText(DetailInfoHelper.getContextTitle(this.mAdTemplate));

        // Without a trending description, a fixed default tag text is shown.
        if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagTip.setText(mTubeInfo.trendingDesc);
        } else {
            mHotBoardTagTip.setText("精彩好剧");
        }

        // The fire drawable serves as both placeholder and error image, so a failed or empty icon
        // URL still shows it.
        j j2 = Glide.with(mCallerContext.mKsFragment);
        RequestBuilder descIconRequest =
                (RequestBuilder)
                        ((RequestBuilder)
                                j2
                                        .load(this.mTubeInfo.descIcon)
                                        .placeholder(
                                                ContextCompat.getDrawable(
                                                        getContext(),
                                                        R.drawable
                                                                .hot_board_white_grey_fire)))
                                .error(
                                        ContextCompat.getDrawable(
                                                getContext(),
                                                R.drawable.hot_board_white_grey_fire));
        descIconRequest.into(mHotBoardTagIcon);

        // viewCountDesc gets a fixed suffix appended; the heat tag hides when the description is
        // empty.
        if (StringUtil.isNotEmpty(mTubeInfo.viewCountDesc)) {
            mHeatTagTip.setText(mTubeInfo.viewCountDesc + "热度");
            mHeatTagTip.setVisibility(View.VISIBLE);
        } else {
            mHeatTagTip.setVisibility(View.GONE);
        }

        bindActor();
    }

    /**
     * The running index picks the slot, so entries past the third match no case and are dropped,
     * and an entry that StringUtil.isNullString accepts hides its slot instead of loading an
     * image.
     */
    private final void bindActor() {
        final UnlockInfo unlockInfo = mAdTemplate.photoInfo.unlockInfo;
        int index = 0;
        Iterable<?> avatarUrls = unlockInfo.unlockedUserAvatars;
        // A null avatar list leaves all three slots as they were.
        if (avatarUrls != null) {
            Iterator<?> iterator = avatarUrls.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                int i = index++;

                String imgUrl = (String) element;
                j requestManager;
                RequestBuilder request;
                switch (i) {
                    case 0:
                        if (StringUtil.isNullString(imgUrl)) {
                            mFirstActor.setVisibility(View.GONE);
                        } else {
                            requestManager =
                                    Glide.with(mCallerContext.mKsFragment);

                            request =
                                    (RequestBuilder)
                                            ((RequestBuilder)
                                                    requestManager.load(imgUrl)
                                                            .placeholder(
                                                                    ContextCompat.getDrawable(
                                                                            getContext(),
                                                                            R
                                                                                    .drawable
                                                                                    .actor_placeholder)));
                            request.into(mFirstActor);

                            mFirstActor.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (StringUtil.isNullString(imgUrl)) {
                            mSecondActor.setVisibility(View.GONE);
                        } else {
                            requestManager =
                                    Glide.with(mCallerContext.mKsFragment);

                            request =
                                    (RequestBuilder)
                                            ((RequestBuilder)
                                                    requestManager.load(imgUrl)
                                                            .placeholder(
                                                                    ContextCompat.getDrawable(
                                                                            getContext(),
                                                                            R
                                                                                    .drawable
                                                                                    .actor_placeholder)));

                            request.into(mSecondActor);
                            mSecondActor.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (StringUtil.isNullString(imgUrl)) {
                            mThirdActor.setVisibility(View.GONE);
                        } else {
                            requestManager =
                                    Glide.with(mCallerContext.mKsFragment);

                            request =
                                    (RequestBuilder)
                                            ((RequestBuilder)
                                                    requestManager.load(imgUrl)
                                                            .placeholder(
                                                                    ContextCompat.getDrawable(
                                                                            getContext(),
                                                                            R
                                                                                    .drawable
                                                                                    .actor_placeholder)));

                            request.into(mThirdActor);
                            mThirdActor.setVisibility(View.VISIBLE);
                        }
                }
            }
        }

        // The avatar caption shows only when unlockedUserDesc is non-empty.
        if (StringUtil.isNotEmpty(unlockInfo.unlockedUserDesc)) {
            mActorTip.setText(unlockInfo.unlockedUserDesc);
            mActorTip.setVisibility(View.VISIBLE);
        } else {
            mActorTip.setVisibility(View.GONE);
        }
    }


    /**
     * Undoes showLockTip after an unlock: mBlockVideo is cleared first so the interceptor reports
     * false from then on, then the play module resumes, the top-right view returns, card and strip
     * hide, and the shared lock and tip state is cleared.
     */
    private final void hideLockTip() {
        mBlockVideo = false;
        DetailPlayModule detailPlayModule = mDetailPlayModule;
        if (detailPlayModule != null) {
            detailPlayModule.resume();
        }
        mTopRightContainer.setVisibility(View.VISIBLE);
        mWatchRewardUnlock.setVisibility(View.GONE);
        mPlcContainer.setVisibility(View.GONE);
        EventBus.getDefault().post(new EpisodeLockStatusEvent(false));
        EventBus.getDefault().post(new EpisodeLockTipEvent(false, 0, "", ""));
    }

    /**
     * Returns true, after opening the login page, when KvUtils.getEGid() is empty; showAdIfNeeded
     * then stops without requesting an unlock.
     */
    private final boolean hitGidException() {
        boolean hit;
        String eGid = KvUtils.getEGid();
        if (!TextUtils.isEmpty(eGid)) {
            hit = false;
        } else {
            LoginComponent loginComponent =
                    (LoginComponent) ComponentsManager.get(LoginComponent.class);
            loginComponent.goLoginPage(getActivity());
            hit = true;
        }

        return hit;
    }

    /**
     * Takes the first-frame URL and falls back to the cover URL; when both are empty the
     * background is left unchanged.
     */
    private final void loadBg() {
        DetailInfo adTemplate = mAdTemplate;
        String firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(adTemplate);
        if (StringUtil.isNullString(firstFrameUrl)) {
            String coverUrl = DetailInfoHelper.getCoverUrl(mAdTemplate);
            firstFrameUrl = coverUrl;
        }

        String url = firstFrameUrl;
        if (!StringUtil.isNullString(url)) {

            // RGB_565 stores two bytes per pixel instead of four, halving the decoded bitmap's
            // memory.
            RequestBuilder bitmapRequest =
                    (RequestBuilder)
                            Glide
                                    .with(
                                            getContext())
                                    .asBitmap()
                                    .load(url)
                                    .format(DecodeFormat.PREFER_RGB_565);
            bitmapRequest.into(
                    new com.kwad.sdk.core.imageloader.impl.b_2<Bitmap>() {

                        @Override
                        public void onResourceReady(@NotNull Bitmap bitmap, @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The sharp bitmap is shown at once; the blur runs on a worker pool
                            // and its result is posted back through the view, because views must
                            // be changed on the main thread.
                            mBgImg.setImageBitmap(bitmap);
                            GlobalThreadPools.forKsImageLoaderTask()
                                    .submit(new Runnable() {
                                        public void run() {
                                            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                                            // Half the height the image would take when scaled to
                                            // screen width: a 1080 px screen and a 720x1280 bitmap
                                            // give 1080 * 1280 / 720 = 1920, halved to 960.
                                            int desireHeight = ((screenWidth * bitmap.getHeight()) / bitmap.getWidth()) / 2;
                                            Bitmap blurred = IAAUtil.blur(getContext(), bitmap, desireHeight);
                                            mBgImg.post(() -> mBgImg.setImageBitmap(blurred));
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Click log for the card button, element TUBE_AWARD_GUIDE_BUTTON, carrying the current button
     * text.
     */
    private final void logBtnClick() {
        ClickMetaData data = ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON");
        ConanLogReporter.logClickEvent(data.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).setButtonText(mUnlockTip).build()));
    }

    /**
     * Show log for the same button, sent from showLockTip.
     */
    private final void logBtnShow() {
        ShowMetaData data = ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON");
        ConanLogReporter.logElementShowEvent(data.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).setButtonText(mUnlockTip).build()));
    }

    /**
     * Click log for the preview strip, element TUBE_DIVERSION_INLET.
     */
    private final void logPlcClick() {
        ClickMetaData data = ClickMetaData.obtain(mAdTemplate)

                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET");
        ConanLogReporter.logClickEvent(data.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()));
    }

    /**
     * showPlcTip calls this on every tick, so the flag, reset on attach, keeps the strip show log
     * to one report per attach.
     */
    private final void logPlcShow() {
        if (mHasReportPlcShow) {
            return;
        }
        mHasReportPlcShow = true;
        ShowMetaData data = ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET");
        ConanLogReporter.logElementShowEvent(data.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()));
    }

    /**
     * Task log of a successful unlock with the number of episodes returned.
     */
    private final void logUnlock(int unlockSize) {
        TaskMetaData data = TaskMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("UNLOCK_SUCCESSFUL");
        ConanLogReporter.logTaskEvent(data.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).setUnlockSize(unlockSize)
                        .build()));
    }

    /**
     * Called from taps on the strip or card button and from EpisodeLockClickEvent. It checks login
     * through hitGidException, skips while a request is running, collects the episodes that can be
     * unlocked from the pager data, splits them into a first unlock and watch-again rounds, and
     * sends one reward request whose result goes to mUnlockCallBack.
     */
    final void showAdIfNeeded() {
        if (this.hitGidException()) {
            Logger.i(TAG, "hitGidException");
        } else {
            if (mEpisodeUnlockCaller == null) {
                this.mEpisodeUnlockCaller = new EpisodeUnlockCaller();
            }

            boolean requesting = false;
            // Stops a second request while one is in flight, such as from a second tap.
            if (this.mEpisodeUnlockCaller != null && this.mEpisodeUnlockCaller.isRequesting()) {
                requesting = true;
            }

            if (requesting) {
                Logger.i(TAG, "showAdIfNeeded isRequesting");
            } else {
                int tubeUnlockEpisodeCount = DetailInfoHelper.getTubeUnlockEpisodeCount(mAdTemplate);
                int tubeAgainWatchAdUnlockEpisodeCount = DetailInfoHelper.getTubeAgainWatchAdUnlockEpisodeCount(mAdTemplate);
                int tubeAgainWatchAdCount = DetailInfoHelper.getTubeAgainWatchAdCount(mAdTemplate);
                // The most the configuration allows: the first unlock plus rounds times episodes
                // per round, so 3 + 2 * 4 = 11.
                int expectedUnlockCount = tubeUnlockEpisodeCount + tubeAgainWatchAdUnlockEpisodeCount * tubeAgainWatchAdCount;
                int realPosition = mViewPager.getRealPosition();
                // The list starts from the pager's current position; IAAUtil decides which
                // templates qualify and may return fewer than expected.
                DetailInfo lastTemplateInList = DetailInfoHelper.getLastTemplateFromCtTemplateListWithIndex(mViewPager.getData(), realPosition);
                List<DetailInfo> unlockPhotoList = IAAUtil.getUnlockPhotoList(
                    lastTemplateInList,
                    mViewPager.getData(),
                    expectedUnlockCount,
                    realPosition
                );

                int unlockSize = unlockPhotoList.size();
                String logMsg = "showAdIfNeeded 期望信息，当前位置: " + realPosition + ", 首次解锁数量: " + tubeUnlockEpisodeCount + ", 再看一次解锁数量: " + tubeAgainWatchAdUnlockEpisodeCount + ", 再看一次最大次数: " + tubeAgainWatchAdCount + ", 总期望解锁数量: " + expectedUnlockCount + ", 实际可解锁数量: " + unlockSize + ", 已拉取视频总数:" + unlockSize;
                Logger.i(TAG, logMsg);
                // Nothing to unlock: it returns with no request and no toast.
                if (unlockSize <= 0) {
                    return;
                }

                // Kept for onSuccess, which picks its toast by comparing against it.
                this.mReUnlockSize = unlockSize;
                // Split the available episodes into the first unlock and the extra "watch again" rounds.
                tubeUnlockEpisodeCount = DefaultConstructorMarker.B(tubeUnlockEpisodeCount, unlockSize);
                int remainSize = unlockSize - tubeUnlockEpisodeCount;
                int maxWatchCount = 0;
                // With nothing left after the first unlock, no rounds are offered and the
                // per-round count becomes 0, which also turns off needShowOnceAgainDialog below.
                if (remainSize <= 0) {
                    tubeAgainWatchAdUnlockEpisodeCount = maxWatchCount;
                } else {
                    // A remainder within one round shrinks the round to the remainder and offers
                    // one round; a remainder of 1 with rounds of 2 gives one round of 1.
                    if (remainSize <= tubeAgainWatchAdUnlockEpisodeCount) {
                        tubeAgainWatchAdUnlockEpisodeCount = remainSize;
                        maxWatchCount = 1;
                    } else {
                        // Each "watch again" round unlocks tubeAgainWatchAdUnlockEpisodeCount
                        // episodes, and one last partial round covers any leftover. For
                        // example, with 10 available episodes, 3 unlocked first and 2 per round,
                        // remainSize is 7 and the result is (7 + 2 - 1) / 2 = 4 rounds.
                        maxWatchCount = (remainSize + tubeAgainWatchAdUnlockEpisodeCount - 1) / tubeAgainWatchAdUnlockEpisodeCount;
                    }
                }

                String realMsg = "showAdIfNeeded 实际信息，当前位置: " + realPosition + ", 首次解锁数量: " + tubeUnlockEpisodeCount + ", 再看一次解锁数量: " + tubeAgainWatchAdUnlockEpisodeCount + ", 再看一次最大次数: " + maxWatchCount + ", 总期望解锁数量: " + expectedUnlockCount + ", 实际可解锁数量: " + unlockSize + ", 已拉取视频总数:" + unlockSize;
                Logger.i(TAG, realMsg);

                // The watch-again dialog is flagged only when a round has episodes, and
                // showOnceAgainDialogCount carries the round count.
                WatchAnotherDialogInfo watchDialogInfo = new WatchAnotherDialogInfo();
                watchDialogInfo.needShowOnceAgainDialog = tubeAgainWatchAdUnlockEpisodeCount > 0;
                watchDialogInfo.nextRewardAmount = 999;
                watchDialogInfo.showOnceAgainDialogCount = maxWatchCount;

                // The request carries the first-unlock count for the countdown and dialog texts,
                // unlockSize as the cap, the per-round and round counts for watch-again, the
                // current episode id and the dialog info built above.
                if (mEpisodeUnlockCaller != null) {
                    DetailInfo adTemplate = mAdTemplate;
                    mEpisodeUnlockCaller.requestUnlock(
                        adTemplate,
                        unlockPhotoList,
                        TubeRewardInfo.obtain()
                                .setAppId(1091400011L)
                                .setPosId(10914000064L)
                                .setRewardStyle(1)
                                .setCountdownTip("解锁" + tubeUnlockEpisodeCount + "集")
                                .setCountdownDoneTip("已成功解锁" + tubeUnlockEpisodeCount + "集")
                                .setDialogTitle("解锁" + tubeUnlockEpisodeCount + "集")
                                .setAbandonText("放弃解锁")
                                .setUnlockCount(tubeUnlockEpisodeCount)
                                .setMaxUnlockEpisodeCount(unlockSize)
                                .setSeeOneMoreUnlockCount(tubeAgainWatchAdUnlockEpisodeCount)
                                .setMaxUnlockNumber(maxWatchCount)
                                .setWatchAnotherDialog(watchDialogInfo)
                                .setPlayAgainText("解锁" + tubeAgainWatchAdUnlockEpisodeCount + "集")
                                .setPlayAgainButtonText("再看1个广告可解锁" + tubeAgainWatchAdUnlockEpisodeCount + "集")
                                .setPlayAgainDoneText("恭喜成功解锁" + tubeUnlockEpisodeCount + "集")
                                .setPhotoId(mPhotoInfo.tubeEpisode.episodePhotoId)
                                .setItemSource(1)
                                .setTubeInfo(
                                    DetailInfoHelper.getTubeInfo(adTemplate)
                                )
                                .setRewardCountDownTime(
                                    DetailInfoHelper.getUnlockRewardTime(adTemplate) * 1000
                                ),
                        mUnlockCallBack
                    );
                }

            }
        }
    }

    /**
     * Shown after the preview ends: it pauses playback, posts the locked status, sets mBlockVideo
     * so the interceptor blocks playback, and reveals the card labelled with the count from
     * IAAUtil.getUnlockSize. The flag set here makes later calls in the same attach return at
     * once.
     */
    final void showLockTip() {
        if (mHandledLockedStatus) {
            return;
        }

        mTopRightContainer.setVisibility(View.GONE);
        mPlcContainer.setVisibility(View.GONE);
        DetailPlayModule mPlayModule = this.mDetailPlayModule;
        if (mPlayModule != null) {
            mPlayModule.pause();
        }

        EventBus.getDefault().post(new EpisodeLockStatusEvent(true));
        mBlockVideo = true;
        mHandledLockedStatus = true;

        int unlockSize = IAAUtil.getUnlockSize(mViewPager, mAdTemplate);
        Logger.d(TAG, "showLockTip curIndex: " + mCallerContext.mPosition + ", unlockSize: " + unlockSize);

        mUnlockTip = "看广告解锁" + unlockSize + "集";
        mUnlockButton.setText(mUnlockTip);
        mWatchRewardUnlock.setVisibility(View.VISIBLE);
        mTopRightContainer.setVisibility(View.GONE);
        logBtnShow();
    }

    /**
     * A nonzero time is shown as "00:0" plus the value, so 4 becomes "00:04"; 0 switches both
     * texts to the preview-ended wording. The value is also stored on the template as mIaaPclTime
     * and posted in EpisodeLockTipEvent for other views.
     */
    @SuppressLint("SetTextI18n")
    private final void showPlcTip(int time) {
        String timeText = "00:0" + time;
        String tips;
        if (time == 0) {
            timeText = "试看结束";
            tips = "看广告可解锁剧集";
        } else {
            tips = "即将进入广告解锁剧集";
        }

        mAdTemplate.mIaaPclTime = time;
        mPlcTime.setText(timeText);
        mPlcTip.setText(tips);
        mPlcContainer.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new EpisodeLockTipEvent(true, time, timeText, tips));
        logPlcShow();
    }

    /**
     * The attach listener is added for every episode, but an unlocked one hides card and strip and
     * returns early, leaving the caller, interceptor, progress listener, EventBus registration and
     * click listeners unset.
     */
    @Override
    public void onBind() {
        super.onBind();

        View topContainerView = mCallerContext.mHomePageHelper.mHomeTopTitleContainer.findViewById(R.id.slide_detail_speed_new_container);
        mTopRightContainer = (ViewGroup) topContainerView;
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        mAdTemplate = adTemplate;

        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);

        mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate);
        if (!mTubeLocked) {
            mPlcContainer.setVisibility(View.GONE);
            mWatchRewardUnlock.setVisibility(View.GONE);
            return;
        }

        mEpisodeUnlockCaller =
                new EpisodeUnlockCaller();
        SlidePlayViewPager viewPager = mCallerContext.mViewPager;
        mViewPager = viewPager;
        mDetailPlayModule = mCallerContext.mDetailPlayModule;

        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
        mPhotoInfo = photoInfo;
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        mTubeInfo = tubeInfo;

        DetailPlayModule detailModule = mDetailPlayModule;
        if (detailModule != null) {
            detailModule.addVideoInterceptor(mInterceptor);
        }

        DetailPlayModule detailModuless = mDetailPlayModule;
        if (detailModuless != null) {
            detailModuless.registerVideoPlayStateListener(mMediaPlayStateListener);
        }

        bindData();
        // Registration comes after bindData and the player hooks; onUnbind unregisters it.
        EventBus.getDefault().register(this);

        // The strip and the card button start the same unlock flow and differ only in the click
        // log they send.
        mPlcContainer.setOnClickListener(
                new DuplicatedClickListener(v -> {
                    showAdIfNeeded();
                    logPlcClick();
                }));
        mUnlockButton.setOnClickListener(
                new DuplicatedClickListener(v -> {
                    showAdIfNeeded();
                    logBtnClick();
                }));
    }

    /**
     * Looks up the card, strip and tag views inside this presenter's root; onBind and bindData
     * rely on them being set.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        View containerView = findViewById(R.id.detail_tube_unlock_container);
        mWatchRewardUnlock = (ViewGroup) containerView;
        View bgImgView = findViewById(R.id.iaa_unlock_bg);
        mBgImg = (ImageView) bgImgView;
        View unlockButton = findViewById(R.id.unlock_card_btn);
        mUnlockButton = (TextView) unlockButton;
        View cardCoverView = findViewById(R.id.unlock_card_cover);
        mCover = (ImageView) cardCoverView;
        View cardTitleView = findViewById(R.id.unlock_card_title);
        mTitle = (TextView) cardTitleView;

        View hotIconView = findViewById(R.id.hot_board_tag_icon);
        mHotBoardTagIcon = (ImageView) hotIconView;
        View hotTipView = findViewById(R.id.hot_board_tag_tip);
        mHotBoardTagTip = (TextView) hotTipView;
        View heatTipView = findViewById(R.id.heat_tag_tip);
        mHeatTagTip = (TextView) heatTipView;

        View firstActorView = findViewById(R.id.unlock_first_actor_avatar);
        mFirstActor = (ImageView) firstActorView;
        View secondActorView = findViewById(R.id.unlock_second_actor_avatar);
        mSecondActor = (ImageView) secondActorView;
        View thirdActorView = findViewById(R.id.unlock_third_actor_avatar);
        mThirdActor = (ImageView) thirdActorView;
        View actorTipView = findViewById(R.id.unlock_actor_tip);
        mActorTip = (TextView) actorTipView;

        View plcContainerView = findViewById(R.id.detail_tube_unlock_plc_container);
        mPlcContainer = (ViewGroup) plcContainerView;

        View plcTimeView = findViewById(R.id.iaa_plc_time);
        mPlcTime = (TextView) plcTimeView;

        View plcTipView = findViewById(R.id.iaa_plc_tip);
        mPlcTip = (TextView) plcTipView;

        // Setting a click listener makes the card clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        mWatchRewardUnlock.setOnClickListener(new EmptyClickListener());

        mUnlockButton.setBackgroundResource(R.drawable.unlock_button_bg);
    }


    /**
     * Unlock requested from elsewhere: only the attached page whose episode is still locked acts,
     * and only while its fragment is resumed.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEpisodeUnlockClickEvent(@NotNull EpisodeLockClickEvent event) {
        if (!mIsDetach
                && DetailInfoHelper.isIAALocked(mAdTemplate)) {
            if (mCallerContext.mKsFragment.isResumed()) {
                showAdIfNeeded();
            }
        }
    }

    /**
     * Each registered instance refreshes mTubeLocked from its own template; only the attached page
     * hides the card, once its episode reads as unlocked.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEpisodeUnlockEvent(@NotNull EpisodeUnlockEvent event) {
        mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate);

        if (!mIsDetach && !mTubeLocked) {
            hideLockTip();
        }
    }

    /**
     * Undoes onBind: clears the shared lock status, removes the interceptor and progress listener,
     * drops the attach listener and the caller, and unregisters from EventBus.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().post(new EpisodeLockStatusEvent(false));

        DetailPlayModule detailModuleBlock = mDetailPlayModule;
        if (detailModuleBlock != null) {
            detailModuleBlock.removeVideoInterceptor(mInterceptor);
        }

        DetailPlayModule detailModule = mDetailPlayModule;
        if (detailModule != null) {
            detailModule.unRegisterVideoPlayStateListener(mMediaPlayStateListener);
        }

        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mEpisodeUnlockCaller = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty holder exposed through the Companion field; its only constructor is private.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
