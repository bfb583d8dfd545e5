/*
 * Shows a hint on a detail page that offers a stretch of ad-free viewing in exchange for watching
 * a reward video. onCreate looks up the hint views. onBind reads the block config, registers the
 * attach listener and wires clicks, and each page selection then refreshes the hint text and the
 * arrow. A click on an ad-free block type opens the reward ad. When the ad closes after at least
 * one success, ads are suppressed for mAdFreeLength seconds, sliding is re-enabled and a report
 * request is sent, whose listener shows the toast.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdBlockConfig;
import com.kwai.theater.component.model.response.model.SlidePageData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter;
import com.kwai.theater.component.slide.detail.event.RecSlideToRemoveFeedAdEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.Utils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HotRewardAdFreePresenter extends DetailBasePresenter {

    /**
     * Placement id handed to the reward ad; onBind sets it to 0 when no block config is found.
     */
    private long mPosId;

    /**
     * Block type from the config; only 2 and 3 count as ad-free, and onBind sets 0 when no config
     * is found.
     */
    private int mBlockType;

    @Nullable
    private TextView mAdFreeHintText;

    @Nullable
    private View mAdFreeHintLine;

    @Nullable
    private ImageView mRightArrowIcon;
    /**
     * Ad-free length in seconds, package-private so AdFreeReportListener can read it. It is
     * divided by 60 for display and multiplied by 1000 for AdFreeFilter, and it defaults to 1200
     * without config.
     */
    int mAdFreeLength;
    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener;
    @NotNull
    private TubeRewardCallback mRewardCallback;

    public HotRewardAdFreePresenter() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "1")) {
            return;
        }
        // Refreshes the hint and the arrow from the fields onBind set each time the page is
        // attached on selection; it sits in mAttachChangedListeners only between onBind and
        // onUnbind.
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                HotRewardAdFreePresenter.this.handleText();
                ImageView imageView = HotRewardAdFreePresenter.this.mRightArrowIcon;
                if (imageView == null) {
                    return;
                }
                // The arrow is shown only for the ad-free
                // block types.
                imageView.setVisibility(HotRewardAdFreePresenter.this.isAdFreeType() ? View.VISIBLE : View.GONE);
            }
        };
        this.mRewardCallback = new TubeRewardCallback() {
            // Re-enables view pager sliding with flag 13 and posts
            // RecSlideToRemoveFeedAdEvent(true) on the default EventBus. It is reached only
            // through the UI-thread post in onRewardClose.
            private void enableSlideAfterReward(HotRewardAdFreePresenter presenter) {
                if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, getClass(), "4")) {
                    return;
                }
                presenter.mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
                EventBus.getDefault().post(new RecSlideToRemoveFeedAdEvent(true));
                PatchProxy.onMethodExit(getClass(), "4");
            }

            @Override
            public void onRewardClose(@NotNull RewardCallbackInfo callbackInfo) {
                if (PatchProxy.applyVoidOneRefs(callbackInfo, this, getClass(), "3")) {
                    return;
                }
                // Only a close after at least one successful reward grants the period; a close
                // with zero successes does nothing, and onRewardFail and onRewardSuccess do
                // nothing past their PatchProxy checks.
                if (callbackInfo.getTotalSuccessCount() > 0) {
                    // Seconds become milliseconds with a long multiply, so 1200 becomes 1,200,000.
                    AdFreeFilter.INSTANCE.startAdFree(HotRewardAdFreePresenter.this.mAdFreeLength * 1000L);
                    final HotRewardAdFreePresenter hotRewardAdFreePresenter = HotRewardAdFreePresenter.this;
                    // The pager and event work goes through Utils.runOnUiThread so it runs on the
                    // UI thread whichever thread delivers onRewardClose. The presenter is captured
                    // in a local for the lambda.
                    Utils.runOnUiThread(() -> enableSlideAfterReward(hotRewardAdFreePresenter));
                    // The report is sent after the ad-free period has started, so its outcome only
                    // decides whether the success toast appears.
                    new AdFreeReportNetworking().request(new AdFreeReportListener(HotRewardAdFreePresenter.this));
                }
            }

            @Override
            public void onRewardFail(@NotNull RewardCallbackInfo callbackInfo) {
                if (PatchProxy.applyVoidOneRefs(callbackInfo, this, getClass(), "2")) {
                    return;
                }
            }

            @Override
            public void onRewardSuccess(@NotNull RewardCallbackInfo callbackInfo) {
                if (PatchProxy.applyVoidOneRefs(callbackInfo, this, getClass(), "1")) {
                    return;
                }
            }
        };
    }

    /**
     * True only for block types 2 and 3. Integer.valueOf gives a boxed value that contains matches
     * by equals, so type 0, the value used when no config exists, returns false.
     */
    private final boolean isAdFreeType() {
        Object result = PatchProxy.apply(this, HotRewardAdFreePresenter.class, "7");
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : Arrays.asList(2, 3).contains(Integer.valueOf(this.mBlockType));
    }

    /**
     * Logs a click on page TUBE_HOT, element TUBE_INTERRUPT_REWARD_AD_CLICK, with the llsid, photo
     * id and live stream id of the current mAdTemplate, plus content type LIVE for live ads and
     * PHOTO otherwise.
     */
    private final void logEnterAdFreeGuideClick() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "8")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK").setElementParams(ConanLogExpParam.obtain().setLlsid(this.mCallerContext.mAdTemplate.llsid).setPhotoId(DetailInfoHelper.getPhotoId(this.mCallerContext.mAdTemplate)).setContentType(DetailInfoHelper.isLiveAd(this.mCallerContext.mAdTemplate) ? "LIVE" : "PHOTO").setLiveStreamId(DetailInfoHelper.getLiveStreamId(this.mCallerContext.mAdTemplate)).build()));
    }

    /**
     * Shared handler for the hint text and the arrow. For other block types it returns without
     * effect; otherwise it opens the reward ad first and logs the click after.
     */
    private static void onAdFreeHintClick(HotRewardAdFreePresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, HotRewardAdFreePresenter.class, "9")) {
            return;
        }
        if (!presenter.isAdFreeType()) {
            PatchProxy.onMethodExit(HotRewardAdFreePresenter.class, "9");
            return;
        }
        presenter.showRewardAd();
        presenter.logEnterAdFreeGuideClick();
        PatchProxy.onMethodExit(HotRewardAdFreePresenter.class, "9");
    }

    /**
     * For ad-free types it shows both hint views and puts the minute count in the text; otherwise
     * it hides both. Each view is nullable and skipped when absent. For example, 1200 seconds
     * shows 20, while 59 shows 0 because of integer division.
     */
    private final void handleText() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "6")) {
            return;
        }
        if (isAdFreeType()) {
            TextView textView = this.mAdFreeHintText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            View view = this.mAdFreeHintLine;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            String adFreeHint = "看视频免" + (this.mAdFreeLength / 60) + "分钟广告";
            TextView textView2 = this.mAdFreeHintText;
            if (textView2 != null) {
                textView2.setText(adFreeHint);
            }
            return;
        }
        TextView textView4 = this.mAdFreeHintText;
        if (textView4 != null) {
            textView4.setVisibility(View.GONE);
        }
        View view3 = this.mAdFreeHintLine;
        if (view3 == null) {
            return;
        }
        view3.setVisibility(View.GONE);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Walks helper, loader, page data and block config, any of which may be null; a missing
        // link leaves adBlockConfig null, and the defaults below apply.
        HomePageHelper homePageHelper = this.mCallerContext.mHomePageHelper;
        AdBlockConfig adBlockConfig = null;
        SlidePageData slidePageData = null;
        if (homePageHelper != null) {
            DataLoader dataLoader = homePageHelper.mDataLoader;
            if (dataLoader != null) {
                slidePageData = dataLoader.getSlidePageData();
            }
            if (slidePageData != null) {
                adBlockConfig = slidePageData.adBlockConfig;
            }
        }
        this.mPosId = adBlockConfig == null ? 0L : adBlockConfig.posId;
        this.mBlockType = adBlockConfig == null ? 0 : adBlockConfig.blockType;
        // Without config the length still defaults to 20 minutes, but block type 0 keeps the hint
        // hidden and clicks do nothing.
        this.mAdFreeLength = adBlockConfig == null ? 1200 : adBlockConfig.adBlockTime;
        // Paired with the remove in onUnbind, which takes out this same listener instance.
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // One DuplicatedClickListener instance is shared by the text and the arrow, so both lead
        // to onAdFreeHintClick.
        DuplicatedClickListener duplicatedClickListener = new DuplicatedClickListener(view -> onAdFreeHintClick(this, view));
        TextView textView = this.mAdFreeHintText;
        if (textView != null) {
            textView.setOnClickListener(duplicatedClickListener);
        }
        ImageView imageView = this.mRightArrowIcon;
        // A missing arrow ends the method early; the text's listener set above stays in place.
        if (imageView == null) {
            return;
        }
        imageView.setOnClickListener(duplicatedClickListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Views are looked up once here. Any lookup that fails leaves its field null, and the null
        // checks in handleText, onBind and the attach listener then skip that view.
        this.mAdFreeHintText = (TextView) findViewById(R.id.ad_free_hint_text);
        this.mAdFreeHintLine = findViewById(R.id.block_hint_line);
        this.mRightArrowIcon = (ImageView) findViewById(R.id.right_arrow_icon);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    private final void showRewardAd() {
        if (PatchProxy.applyVoid(this, HotRewardAdFreePresenter.class, "5")) {
            return;
        }
        // Builds the reward request with reward style 2, the configured placement, item source 5,
        // countdown and abandon texts, and a dialog title that puts the minutes in a colored font
        // tag, so 1200 seconds gives 20. Long.parseLong throws NumberFormatException if the app id
        // is not numeric. The component then shows the video and reports back through
        // mRewardCallback.
        TubeRewardInfo itemSource = TubeRewardInfo.obtain().setRewardStyle(2).setAppId(Long.parseLong(ServiceProvider.getAppId())).setPosId(this.mPosId).setCountdownTip("免广告").setCountdownDoneTip("已获得免广告奖励").setDialogTitle("免<font color=\"#FE3666\">" + (this.mAdFreeLength / 60) + "分钟</font>广告").setAbandonText("放弃福利").setItemSource(5);
        Components components = ComponentsManager.get(RewardAdComponent.class);
        ((RewardAdComponent) components).showRewardVideoAd(this.mRewardCallback, itemSource);
    }
}
