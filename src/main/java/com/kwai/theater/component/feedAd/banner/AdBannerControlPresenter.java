/*
 * Shows a banner ad on the home detail pages that slides in from the side. Each page enter or
 * resume may request one banner, and a successful result is added to a flipper. The container then
 * slides out to a mini width, and after a configured delay it slides out further to its full
 * width. The page listener, the request listener, the flipper change listener and the delayed task
 * share mCurrentState, mHasChangeBannerAd, mIsRequesting, mIsClearMode and mCurrentShowPosition,
 * which together decide whether a new request may start. The close button and the clear-screen
 * event both set the state back to 0 and slide the container back to offset 0. onCreate must run
 * before onBind and the page callbacks because it assigns the views and the flipper helper that
 * they use, and onUnbind undoes what onBind registered.
 */
package com.kwai.theater.component.feedAd.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.j_2;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.feedAd.banner.request.AdBannerLoader;
import com.kwai.theater.component.feedAd.banner.util.BannerAdCountHelper;
import com.kwai.theater.component.feedAd.banner.view.AdBanner;
import com.kwai.theater.component.feedAd.banner.view.UnionAdBanner;
import com.kwai.theater.component.feedAd.banner.widget.BannerAdChangeListener;
import com.kwai.theater.component.feedAd.banner.widget.BannerFlipperHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.model.event.BannerClearScreenEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AdBannerControlPresenter extends HomeBasePresenter {
    private final int DEFAULT_STATE = -99999;
    /**
     * Detail info of the current page, assigned on enter (after the delay) and on resume. It may
     * be null, and it supplies the tube id for requests and close logs.
     */
    private DetailInfo mAdTemplate;
    /**
     * Latest successful response; logAdClose reads its adType to pick the report path.
     */
    private AdResultData mAdResultData;
    private View mBannerAdContainer;
    /**
     * Most recently built banner view. It stays null until the first successful request, so until
     * then all three animation methods do nothing.
     */
    private AdBanner mAdBanner;
    /**
     * Kept so that hiding can cancel an enlargement that is still running.
     */
    private ObjectAnimator mMaxAnimator;
    private final AdBannerLoader mAdBannerLoader = new AdBannerLoader();
    /**
     * Posts mTask for the delayed enlargement; onUnbind removes any pending post.
     */
    private final Handler mHandler = new Handler();
    private final BannerAdChangeListener mAdChangeListener = new BannerAdChangeListener() {
        @Override
        public void canShow() {
            // Runs the same appear sequence as showKwaiAdBanner, but only while the banner is
            // hidden, so it never restarts an appearance that is already in progress.
            if (AdBannerControlPresenter.this.mCurrentState == 0) {
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        AdBannerControlPresenter.this.showMiniBannerAdAppearAnimation();
                    }
                });
                AdBannerControlPresenter.this.mHandler.postDelayed(AdBannerControlPresenter.this.mTask,
                        SdkConfigManager.getIntConfig(ConfigList.bannerAdExtendTime));
                AdBannerControlPresenter.this.mCurrentState = 1;
            }
        }

        @Override
        public void onChange() {
            // Clears the flag that blocks new requests, so the next page enter or resume may fetch
            // another ad.
            AdBannerControlPresenter.this.mHasChangeBannerAd = false;
        }

        @Override
        public void onShowEnd() {
        }
    };
    private BannerFlipperHelper mFlipperHelper;
    private ImageView mCloseView;
    private boolean mHasChangeBannerAd;
    private boolean mIsRequesting;
    // 0: hidden, 1: mini banner shown, 2: banner enlarged
    private int mCurrentState;
    /**
     * Show position of the last page that passed through request gating. While the next page has
     * the same position, no request starts; -99999 means no position has been recorded yet.
     */
    private int mCurrentShowPosition = -99999;
    private boolean mIsClearMode;

    /**
     * Delayed enlargement step. It checks for state 1 on the UI thread, so a close or clear-screen
     * that happens before the delay expires leaves the banner unenlarged even though the post is
     * not removed.
     */
    private final SafeRunnable mTask = new SafeRunnable() {
        @Override
        public void doTask() {
            Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (AdBannerControlPresenter.this.mCurrentState == 1) {
                        AdBannerControlPresenter.this.showMaxBannerAdAppearAnimation();
                    }
                }
            });
        }
    };
    /**
     * Set when clear mode hides a visible banner, so that leaving clear mode can allow a fresh
     * request.
     */
    private boolean mNeedRepairChangeBannerAd = false;
    private final DetailPageListenerAdapter mPageListenerAdapter = new DetailPageListenerAdapter() {
        @Override
        public void onPageEnter(int position, DetailInfo adTemplate) {
            super.onPageEnter(position, adTemplate);
            // The work runs 100 ms later on the UI thread, and adTemplate is captured for it;
            // mAdTemplate changes only when the runnable runs.
            Utils.runOnUiThreadDelay(new SafeRunnable() {
                @Override
                public void doTask() {
                    AdBannerControlPresenter.this.mAdTemplate = adTemplate;
                    // A feed-ad page with banners turned off in config hides the container and
                    // returns before the show position is recorded.
                    if (AdBannerControlPresenter.this.mAdTemplate != null && !ConfigManagerSingle.Companion.getInstance().showBanner()
                            && DetailInfoHelper.isFeedAd(AdBannerControlPresenter.this.mAdTemplate)) {
                        AdBannerControlPresenter.this.mBannerAdContainer.setVisibility(View.GONE);
                        return;
                    } else {
                        AdBannerControlPresenter.this.mBannerAdContainer.setVisibility(View.VISIBLE);
                        // A request starts only if no ad is waiting for a change, no request is in
                        // flight, the daily count allows it, the banner is not in mini state,
                        // clear mode is off, and the position differs. Example: after a request at
                        // position 5, entering position 5 again does nothing until the hide
                        // animation resets the position to -99999.
                        if (!AdBannerControlPresenter.this.mHasChangeBannerAd && !AdBannerControlPresenter.this.mIsRequesting
                                && BannerAdCountHelper.canShowBannerAd() && AdBannerControlPresenter.this.mCurrentState != 1
                                && !AdBannerControlPresenter.this.mIsClearMode
                                && (AdBannerControlPresenter.this.mAdTemplate == null
                                || AdBannerControlPresenter.this.mCurrentShowPosition != AdBannerControlPresenter.this.mAdTemplate.getShowPosition())) {
                            if (!KvUtils.isOpenTeenageMode()) {
                                AdBannerControlPresenter.this.mIsRequesting = true;
                                // Without a template the request carries an empty tube id.
                                String tubeId = AdBannerControlPresenter.this.mAdTemplate != null ? DetailInfoHelper.getTubeId(adTemplate) : "";
                                // The first argument is true only when the configured request type
                                // is 1.
                                AdBannerControlPresenter.this.mAdBannerLoader.requestAdBanner(ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() == 1, tubeId, AdBannerControlPresenter.this.mRequestListener);
                            }
                        }
                    }

                    // Recorded whether or not a request was made, so staying on the same position
                    // never triggers a second request.
                    if (AdBannerControlPresenter.this.mAdTemplate != null) {
                        AdBannerControlPresenter.this.mCurrentShowPosition = AdBannerControlPresenter.this.mAdTemplate.getShowPosition();
                    }
                }
            }, 100);
        }

        @Override
        public void onPageLeave(int position, DetailInfo adTemplate) {
            super.onPageLeave(position, adTemplate);
        }

        @Override
        public void onPagePause(int position, DetailInfo adTemplate) {
            super.onPagePause(position, adTemplate);
            // The flipper is paused only if it has started, mirroring the resume check below.
            if (AdBannerControlPresenter.this.mFlipperHelper.isHasStarted()) {
                AdBannerControlPresenter.this.mFlipperHelper.pause();
            }

        }

        @Override
        public void onPageResume(int position, DetailInfo adTemplate) {
            // Same gating as onPageEnter but without the 100 ms delay. It does not record the show
            // position, and the early return in the hidden branch also skips resuming the flipper.
            super.onPageResume(position, adTemplate);
            AdBannerControlPresenter.this.mAdTemplate = adTemplate;
            if (AdBannerControlPresenter.this.mAdTemplate != null && !ConfigManagerSingle.Companion.getInstance().showBanner()
                    && DetailInfoHelper.isFeedAd(AdBannerControlPresenter.this.mAdTemplate)) {
                AdBannerControlPresenter.this.mBannerAdContainer.setVisibility(View.GONE);
                return;
            } else {
                AdBannerControlPresenter.this.mBannerAdContainer.setVisibility(View.VISIBLE);
                if (!AdBannerControlPresenter.this.mHasChangeBannerAd && !AdBannerControlPresenter.this.mIsRequesting
                        && BannerAdCountHelper.canShowBannerAd() && AdBannerControlPresenter.this.mCurrentState != 1
                        && !AdBannerControlPresenter.this.mIsClearMode
                        && (AdBannerControlPresenter.this.mAdTemplate == null
                        || AdBannerControlPresenter.this.mCurrentShowPosition != AdBannerControlPresenter.this.mAdTemplate.getShowPosition())) {
                    if (!KvUtils.isOpenTeenageMode()) {
                        AdBannerControlPresenter.this.mIsRequesting = true;
                        String tubeId = AdBannerControlPresenter.this.mAdTemplate != null ? DetailInfoHelper.getTubeId(adTemplate) : "";
                        AdBannerControlPresenter.this.mAdBannerLoader.requestAdBanner(ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() == 1, tubeId, AdBannerControlPresenter.this.mRequestListener);
                    }
                }
            }

            if (AdBannerControlPresenter.this.mFlipperHelper.isHasStarted()) {
                AdBannerControlPresenter.this.mFlipperHelper.resume();
            }

        }
    };
    private final AdRequestListener mRequestListener = new AdRequestListener() {
        public void onError(int errorCode, String errorMsg) {
            // Both outcomes clear mIsRequesting; otherwise every later page would be blocked from
            // requesting.
            AdBannerControlPresenter.this.mIsRequesting = false;
        }

        public void onSuccess(@NonNull AdResultData data) {
            AdBannerControlPresenter.this.mIsRequesting = false;
            // Blocks further requests until the flipper reports a change or clear mode repairs the
            // flag.
            AdBannerControlPresenter.this.mHasChangeBannerAd = true;
            AdBannerControlPresenter.this.mAdResultData = data;
            long creativeId;
            // adType 2 takes the Kwai ad path and reports show type 2. Any other type takes the
            // first union template and reports type 1.
            if (data.adType == 2) {
                creativeId = AdInfo2Helper.getCreativeId(data.getKwaiAdInfo());
                AdBannerControlPresenter.this.showKwaiAdBanner(AdBannerControlPresenter.this.mAdTemplate, data.getKwaiAdInfo());
                KCLogReporter.reportBannerShow(2, data.llsid, creativeId);
            } else {
                creativeId = AdTemplateHelper.getCreativeId(data.getFirstAdTemplate());
                AdBannerControlPresenter.this.showUnionAdBanner(AdBannerControlPresenter.this.mAdTemplate, data.getFirstAdTemplate());
                KCLogReporter.reportBannerShow(1, data.llsid, creativeId);
            }

        }
    };

    public AdBannerControlPresenter() {
    }

    /**
     * This slides the container from its current offset back to 0. Once that ends, it
     * drops all flipper views and forgets the show position, so the next page enter may request
     * again even at the same position.
     */
    private void hideMaxBannerAdAppearAnimation() {
        if (this.mAdBanner != null) {
            if (this.mMaxAnimator != null) {
                // Android fires onAnimationEnd when an animator is cancelled. Callers set the
                // state to 0 before posting this, so the cancelled enlargement does not promote
                // the state to 2.
                this.mMaxAnimator.cancel();
            }
            // The start value reads the container's current translationX, which the animation
            // moves.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mBannerAdContainer, "translationX", new float[]{this.mBannerAdContainer.getTranslationX(), 0.0F});
            animator.setDuration(520L);
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AdBannerControlPresenter.this.mFlipperHelper.release();
                    // Forgetting the position lets the same page request again after a close.
                    AdBannerControlPresenter.this.mCurrentShowPosition = -99999;
                }
            });
            animator.start();
        }
    }

    private void logAdClose() {
        if (this.mAdResultData != null) {
            // adType 1 is reported through AdReportManager with the first template; every other
            // type goes through the ad-log path with the Kwai ad info.
            if (this.mAdResultData.adType == 1) {
                j_2 adInfo = new j_2();
                // The serialId JSON is attached only when the page has a non-empty tube id.
                if (this.mAdTemplate != null && this.mAdTemplate.tubeInfo != null && !TextUtils.isEmpty(this.mAdTemplate.tubeInfo.tubeId)) {
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil.putValue(jsonObject, "serialId", this.mAdTemplate.tubeInfo.tubeId);
                    adInfo.n(jsonObject.toString());
                }

                adInfo.i(69);
                AdReportManager.Q(this.mAdResultData.getFirstAdTemplate(), adInfo, null);
            } else {
                AdLogMetaData adLogMetaData = AdLogMetaData.obtainActionType(this.mAdResultData.getKwaiAdInfo(), 243);
                AdLogExpParam adLogExpParam = AdLogExpParam.obtain();
                // With no tube info, the serial id is sent as an empty string.
                AdPbReportManager.reportAdlog(adLogMetaData.setExtData(adLogExpParam.setSerialId(this.mAdTemplate != null && this.mAdTemplate.tubeInfo != null ? this.mAdTemplate.tubeInfo.tubeId : "").build()));
            }

        }
    }

    /**
     * Builds a new banner view for each successful response and appends it to the flipper. The
     * appear sequence runs only when this is the flipper's only view and the banner is hidden;
     * otherwise the view is only added.
     */
    private void showKwaiAdBanner(DetailInfo feedDetailPageInfo, KwaiAdInfo kwaiAdInfo) {
        this.mAdBanner = new AdBanner(this.getContext());
        this.mAdBanner.bindData(feedDetailPageInfo, kwaiAdInfo);
        this.mFlipperHelper.addView(this.mAdBanner);
        if (this.mFlipperHelper.isOnlyOne() && this.mCurrentState == 0) {
            Utils.postOnUiThread(new SafeRunnable() {
                public void doTask() {
                    AdBannerControlPresenter.this.showMiniBannerAdAppearAnimation();
                }
            });
            // Enlargement is scheduled bannerAdExtendTime ms after the mini appearance is queued;
            // mTask re-checks the state before acting.
            this.mHandler.postDelayed(this.mTask, SdkConfigManager.getIntConfig(ConfigList.bannerAdExtendTime));
            this.mCurrentState = 1;
        }

    }

    private void showMaxBannerAdAppearAnimation() {
        if (this.mAdBanner != null) {
            // The listener learns the full length before the slide starts.
            if (this.mCallerContext.mBannerAdListener != null) {
                this.mCallerContext.mBannerAdListener.onAdEnlarge(this.mAdBanner.getDisplayMode(), this.mAdBanner.getNormalStateLength());
            }

            // Example: with a mini length of 100 and a normal length of 300, translationX moves
            // from -100 to -300 over 400 ms. The mini step before this went from 0 to -100, and
            // closing returns from the current offset to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mBannerAdContainer, "translationX", new float[]{-this.mAdBanner.getMiniStateLength(), -this.mAdBanner.getNormalStateLength()});
            this.mMaxAnimator = animator;
            animator.setDuration(400L);
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Promotes the state only if it is still 1, because a close during these 400
                    // ms has already set it to 0.
                    if (AdBannerControlPresenter.this.mCurrentState == 1) {
                        AdBannerControlPresenter.this.mCurrentState = 2;
                    }
                }
            });
            animator.start();
        }
    }

    private void showMiniBannerAdAppearAnimation() {
        if (this.mAdBanner != null) {
            // This curve starts slowly and accelerates towards the end.
            PathInterpolator interpolator = new PathInterpolator(0.42F, 0.0F, 1.0F, 1.0F);
            if (this.mCallerContext.mBannerAdListener != null) {
                this.mCallerContext.mBannerAdListener.onAdAppear(this.mAdBanner.getDisplayMode(), this.mAdBanner.getMiniStateLength());
            }

            // Starts from 0, assuming the container is at rest, and leaves it at minus the mini
            // length.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mBannerAdContainer, "translationX", new float[]{0.0F, -this.mAdBanner.getMiniStateLength()});
            animator.setDuration(300L);
            animator.setInterpolator(interpolator);
            animator.start();
        }
    }

    /**
     * Same flow as showKwaiAdBanner, using a union banner view bound to the ad template.
     */
    private void showUnionAdBanner(DetailInfo feedDetailPageInfo, AdTemplate adTemplate) {
        this.mAdBanner = new UnionAdBanner(this.getContext());
        ((UnionAdBanner) this.mAdBanner).bindData(feedDetailPageInfo, adTemplate);
        this.mFlipperHelper.addView(this.mAdBanner);
        if (this.mFlipperHelper.isOnlyOne() && this.mCurrentState == 0) {
            Utils.postOnUiThread(new SafeRunnable() {
                public void doTask() {
                    AdBannerControlPresenter.this.showMiniBannerAdAppearAnimation();
                }
            });
            this.mHandler.postDelayed(this.mTask, SdkConfigManager.getIntConfig(ConfigList.bannerAdExtendTime));
            this.mCurrentState = 1;
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBannerClearScreenEvent(BannerClearScreenEvent clearScreenEvent) {
        // Acts only when banner clear mode is enabled in config or the event forces it.
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableBannerClearMode) || clearScreenEvent.getForceDo()) {
            if (clearScreenEvent.isHideBanner()) {
                // A banner that is already hidden needs no hiding, and clear mode is then not
                // entered.
                if (this.mCurrentState != 0) {
                    // Records that a visible banner was cleared, so that leaving clear mode can
                    // re-enable requests.
                    this.mNeedRepairChangeBannerAd = true;
                    this.mIsClearMode = true;
                    if (this.mCallerContext.mBannerAdListener != null) {
                        this.mCallerContext.mBannerAdListener.onAdClose();
                    }

                    this.mCurrentState = 0;
                    Utils.postOnUiThread(new SafeRunnable() {
                        public void doTask() {
                            // Stops any view animation before sliding the container back.
                            AdBannerControlPresenter.this.mBannerAdContainer.clearAnimation();
                            AdBannerControlPresenter.this.hideMaxBannerAdAppearAnimation();
                        }
                    });
                }
            } else {
                // Leaving clear mode resets mHasChangeBannerAd only if a banner was cleared, so
                // the next page enter can request a new ad.
                this.mIsClearMode = false;
                if (this.mNeedRepairChangeBannerAd) {
                    this.mHasChangeBannerAd = false;
                    this.mNeedRepairChangeBannerAd = false;
                }
            }

        }
    }

    public void onBind() {
        super.onBind();
        HomeListenerManager.getInstance().addPageListener(this.mPageListenerAdapter);
        // The duplicate-click filter keeps a quick double tap from logging and counting the close
        // twice.
        this.mCloseView.setOnClickListener(new DuplicatedClickFilter() {
            public void doClick(View v) {
                AdBannerControlPresenter.this.logAdClose();
                if (AdBannerControlPresenter.this.mCallerContext.mBannerAdListener != null) {
                    AdBannerControlPresenter.this.mCallerContext.mBannerAdListener.onAdClose();
                }

                AdBannerControlPresenter.this.mCurrentState = 0;
                // The daily show count is saved only on a user close; clearing the screen does not
                // count.
                BannerAdCountHelper.saveAdDailyShowCount(AdBannerControlPresenter.this.getContext());
                Utils.postOnUiThread(new SafeRunnable() {
                    public void doTask() {
                        AdBannerControlPresenter.this.hideMaxBannerAdAppearAnimation();
                    }
                });
            }
        });
        org.greenrobot.eventbus.a_2.c().o(this);
    }

    public void onCreate() {
        super.onCreate();
        this.mBannerAdContainer = this.findViewById(R.id_2.ad_banner_container);
        ViewFlipper mBannerAdFlipper = (ViewFlipper) this.findViewById(R.id_2.ksad_banner_ad_flipper);
        this.mCloseView = (ImageView) this.findViewById(R.id_2.ksad_banner_ad_close);
        // The helper owns the flipper and reports rotation through mAdChangeListener; the delay
        // between ads comes from the nextBannerAd config.
        this.mFlipperHelper = new BannerFlipperHelper(mBannerAdFlipper);
        this.mFlipperHelper.setAdChangeListener(this.mAdChangeListener);
        this.mFlipperHelper.setDelayTime(SdkConfigManager.getIntConfig(ConfigList.nextBannerAd));
        this.mBannerAdContainer.setVisibility(View.VISIBLE);
        // Starts hidden, so the first successful request runs the appear sequence.
        this.mCurrentState = 0;
    }

    public void onUnbind() {
        super.onUnbind();
        // Drops the flipper views, stops any request in flight and removes a pending enlargement
        // before unregistering, so no callback reaches the unbound presenter.
        this.mFlipperHelper.release();
        this.mAdBannerLoader.cancelRequest();
        this.mHandler.removeCallbacks(this.mTask);
        HomeListenerManager.getInstance().removePageListener(this.mPageListenerAdapter);
        org.greenrobot.eventbus.a_2.c().r(this);
    }
}
