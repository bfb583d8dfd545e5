/*
 * Shows an ad-free entry on feed-ad pages of the home ViewPager. Tapping it plays a reward video;
 * after a rewarded close it starts an ad-free period and strips feed ads from the pager. Page
 * selection, episode unlock and PanelReplaceAdEvent all route through bindHandler, which binds
 * only when the item is a feed ad. Binding copies the slide page's AdBlockConfig into posId, block
 * type and length fields, which the click handler, hint text and reward callback then share.
 * onBind registers the pager listener, EventBus and unlock notifier, and onUnbind removes each, so
 * the two must stay paired.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.event.RemoveFeedAdEvent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdBlockConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter;
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener;
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier;
import com.kwai.theater.component.slide.detail.event.RecSlideToRemoveFeedAdEvent;
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeRewardAdFreePresenter extends HomeBasePresenter {

    /**
     * View fields are looked up in onCreate and may be absent from the layout, so every use is
     * null-checked.
     */
    @Nullable
    private View mAdFreeHintContainer;
    @Nullable
    private TextView mAdFreeHintText;
    @Nullable
    private View mAdFreeHintLine;
    @Nullable
    private ImageView mRightArrowIcon;
    /**
     * Ad position id from AdBlockConfig, 0 when the config is missing; passed to the reward ad as
     * posId.
     */
    private long mPosId;
    private int mBlockType;
    /**
     * Ad-free length in seconds: divided by 60 for the minute labels and multiplied by 1000 for
     * AdFreeFilter. The fallback 1200 gives 20 minutes.
     */
    int mAdFreeLength;
    /**
     * Last feed ad bound; the source of photo id, tube info and log parameters for the reward ad
     * and the click log.
     */
    @Nullable
    private DetailInfo mCurrentAdTemplate;
    /**
     * Set once a feed ad has been bound; after that, a non-ad item leads to unBindAdTemplate.
     */
    private boolean mBoundToAdTemplate;

    /**
     * getRealPosition turns the pager index into an index into getData(); an out-of-range index
     * yields null, which bindHandler ignores.
     */
    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    DetailInfo detailInfo = buildPrefetchModel(
                            mCallerContext.mViewPager.getRealPosition(i));

                    bindHandler(detailInfo);
                }
            };

    @NotNull
    private EpisodeUnlockListener mEpisodeUnlockListener =
            (type, data, nextDetail) -> {
                if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
                    return;
                }
                bindHandler(nextDetail);
            };

    /**
     * Rebinds to the detail chosen by the panel, but only while the page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull PanelReplaceAdEvent event) {
        if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
            return;
        }
        bindHandler(event.getChooseDetailInfo());
    }

    /**
     * Config is re-read on every bind, so each ad uses the current values; with no config the
     * block type is 0, which hides the entry. The click handler rechecks isAdFreeType at click
     * time, and the same listener serves the text and the arrow. onAttach runs last so the views
     * reflect the new values.
     */
    private void bindAdTemplate(DetailInfo ad) {
        mCurrentAdTemplate = ad;
        AdBlockConfig config =
                mCallerContext.mDataLoader.getSlidePageData().adBlockConfig;
        mPosId = config != null ? config.posId : 0L;
        mBlockType = config != null ? config.blockType : 0;
        mAdFreeLength = config != null ? config.adBlockTime : 1200;
        DuplicatedClickListener listener =
                new DuplicatedClickListener(v -> {
                    if (!isAdFreeType()) {
                        return;
                    }
                    showRewardAd();
                    logEnterAdFreeGuideClick();
                });
        if (mAdFreeHintText != null) {
            mAdFreeHintText.setOnClickListener(listener);
        }
        if (mRightArrowIcon != null) {
            mRightArrowIcon.setOnClickListener(listener);
        }
        onAttach();
    }

    /**
     * Refreshes the hint views and shows the arrow only for ad-free block types.
     */
    private void onAttach() {
        handleText();
        if (mRightArrowIcon != null) {
            mRightArrowIcon.setVisibility(isAdFreeType() ? View.VISIBLE : View.GONE);
        }
    }

    private void onDetach() {

    }

    /**
     * Null is ignored. A feed ad always rebinds. A non-ad item unbinds only if an ad was bound
     * before, so nothing happens before the first ad.
     */
    private void bindHandler(DetailInfo detailInfo) {
        if (detailInfo != null) {
            if (DetailInfoHelper.isFeedAd(detailInfo)) {
                bindAdTemplate(detailInfo);
                mBoundToAdTemplate = true;
            } else if (mBoundToAdTemplate) {
                unBindAdTemplate();
            }
        }
    }

    private void unBindAdTemplate() {
        onDetach();
    }

    /**
     * The ids end in _outer; TextView and ImageView casts assume those layout types.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAdFreeHintContainer = findViewById(R.id.hor_ad_free_hint_text_outer);
        mAdFreeHintText = (TextView) findViewById(R.id.ad_free_hint_text_outer);
        mAdFreeHintLine = findViewById(R.id.block_hint_line_outer);
        mRightArrowIcon = (ImageView) findViewById(R.id.right_arrow_icon_outer);
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().register(this);
        EpisodeUnlockNotifier.getInstance().register(mEpisodeUnlockListener);
    }

    /**
     * Mirrors onBind exactly, so no page, event or unlock callbacks reach this presenter after
     * unbind.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().unregister(this);
        EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeUnlockListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onToRemoveFeedAdByCreativeIdEvent(@NotNull RemoveFeedAdEvent event) {
        removeFeedAd(event.getCreativeId());
    }

    // An empty creativeId removes every feed ad.
    private void removeFeedAd(String creativeId) {
        // Nothing happens on a null or empty list. An item is dropped only if it is a feed ad and
        // the id is empty (TextUtils.isEmpty also treats null as empty) or equal to the ad's
        // creative id as a string. For example, "42" drops only feed ads whose creative id is 42.
        List<DetailInfo> dataList = mCallerContext.mViewPager.getData();
        if (dataList != null && dataList.size() != 0) {
            List<DetailInfo> contentList = new ArrayList<>();
            for (DetailInfo realModel : dataList) {
                boolean isNeedRemove =
                        DetailInfoHelper.isFeedAd(realModel) &&
                                (TextUtils.isEmpty(creativeId) || TextUtils.equals(String.valueOf(DetailInfoHelper.getFeedCreativeId(
                                        realModel)), creativeId));
                if (isNeedRemove) {
                    continue;
                }
                contentList.add(realModel);
            }
            // The pager moves off the current item before the data changes: forward by one, or
            // back by one on the last real item. With a real count of 5, position 4 moves to 3 and
            // position 2 moves to 3.
            int moveStep = 1;
            if (mCallerContext.mViewPager.getRealPosition() ==
                    mCallerContext.mViewPager.getAdapter().getRealCount() - 1) {
                moveStep = -1;
            }
            mCallerContext.mViewPager.setCurrentItem(
                    mCallerContext.mViewPager.getRealPosition() + moveStep, false);
            // The loader and the pager both receive the filtered list; getCurrentData passes the
            // item just moved to so the pager can keep it in view.
            mCallerContext.mHomePageHelper.mDataLoader.replaceData(contentList);
            mCallerContext.mViewPager.replaceFeed(
                    contentList, mCallerContext.mViewPager.getCurrentData());
        }
    }

    /**
     * Returns null for a negative or too-large position or a null list instead of throwing.
     */
    private DetailInfo buildPrefetchModel(int position) {
        List<DetailInfo> dataList = mCallerContext.mViewPager.getData();
        return (dataList != null && position >= 0 && position < dataList.size()) ? dataList.get(
                position) : null;
    }

    /**
     * The dialog title embeds a font tag and the minute count, e.g. 1200 seconds gives 20 minutes.
     * The reward outcome arrives through mRewardCallback.
     */
    private void showRewardAd() {
        KwaiAdInfo adInfo = DetailInfoHelper.getAdInfo2(mCurrentAdTemplate);
        Long photoId = (adInfo != null && adInfo.adBaseInfo != null) ? adInfo.adBaseInfo.photoId : null;
        TubeRewardInfo tubeRewardInfo =
                TubeRewardInfo.obtain()
                        .setRewardStyle(3)
                        .setAppId(Long.parseLong(ServiceProvider.getAppId()))
                        .setPosId(mPosId)
                        .setCountdownTip("免广告")
                        .setCountdownDoneTip("已获得免广告奖励")
                        .setDialogTitle("免<font color=\"#FE3666\">" + (mAdFreeLength / 60) + "分钟</font>广告")
                        .setAbandonText("放弃福利")
                        .setPhotoId(
                                String.valueOf(photoId))
                        .setItemSource(6)
                        .setAdFreeLength(mAdFreeLength)
                        .setTubeInfo(DetailInfoHelper.getTubeInfo(mCurrentAdTemplate));
        ((RewardAdComponent)ComponentsManager.get(RewardAdComponent.class))
                .showRewardVideoAd(mRewardCallback, tubeRewardInfo);
    }

    /**
     * Landscape shows the short label; portrait includes minutes by integer division, so 90
     * seconds shows 1 minute. Otherwise all three views are hidden.
     */
    private void handleText() {
        if (isAdFreeType()) {
            if (mAdFreeHintText != null) {
                mAdFreeHintText.setVisibility(View.VISIBLE);
            }
            if (mAdFreeHintLine != null) {
                mAdFreeHintLine.setVisibility(View.VISIBLE);
            }
            if (mAdFreeHintContainer != null) {
                mAdFreeHintContainer.setVisibility(View.VISIBLE);
            }
            String adFreeHint =  (mCallerContext.mHomePageHelper.mIsLandscape) ?
                    "免广告" : "看视频免" + (mAdFreeLength / 60) + "分钟广告";
            if (mAdFreeHintText != null) {
                mAdFreeHintText.setText(adFreeHint);
            }
        } else {
            if (mAdFreeHintText != null) {
                mAdFreeHintText.setVisibility(View.GONE);
            }
            if (mAdFreeHintLine != null) {
                mAdFreeHintLine.setVisibility(View.GONE);
            }
            if (mAdFreeHintContainer != null) {
                mAdFreeHintContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when no ad has been bound. Content type is LIVE for live ads and PHOTO
     * otherwise.
     */
    private void logEnterAdFreeGuideClick() {
        if (mCurrentAdTemplate == null) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                        .setElementName("TUBE_INTERRUPT_REWARD_AD_CLICK")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setTubeInfo(DetailInfoHelper.getTubeInfo(mCurrentAdTemplate))
                                .setPhotoId(
                                        DetailInfoHelper.getPhotoId(mCurrentAdTemplate))
                                .setLlsid(
                                        mCurrentAdTemplate.llsid)
                                .setContentType(DetailInfoHelper.isLiveAd(mCurrentAdTemplate) ?
                                        "LIVE" :
                                        "PHOTO")
                                .setLiveStreamId(
                                        DetailInfoHelper.getLiveStreamId(mCurrentAdTemplate))
                                .setPlayletExtParams(
                                        mCurrentAdTemplate.playletExtParams).build()));
    }

    // Block types 2 and 3 offer the reward-video ad-free entry.
    private boolean isAdFreeType() {
        List ADAPTED_TYPE_LIST = List.of(2, 3);

        // mBlockType is boxed to Integer, so contains compares by value; the default 0 is not in
        // the list.
        boolean isAdFreeType = ADAPTED_TYPE_LIST.contains(mBlockType);

        return isAdFreeType;
    }

    /**
     * Only onRewardClose acts. A total success count above zero means at least one reward was
     * earned.
     */
    private TubeRewardCallback mRewardCallback = new TubeRewardCallback() {
        @Override
        public void onRewardSuccess(@NotNull RewardCallbackInfo callbackInfo) {
        }

        @Override
        public void onRewardFail(@NotNull RewardCallbackInfo callbackInfo) {
        }

        @Override
        public void onRewardClose(@NotNull RewardCallbackInfo callbackInfo) {
            if (callbackInfo.getTotalSuccessCount() > 0) {
                if (mCurrentAdTemplate != null) {
                    DetailInfoHelper.getTubeId(mCurrentAdTemplate);
                }
                // Milliseconds: the default 1200 seconds becomes 1,200,000.
                AdFreeFilter.INSTANCE.startAdFree(mAdFreeLength * 1000L);
                // Pager and view changes are posted with Utils.runOnUiThread, so they run on the
                // UI thread whatever thread delivers the close. removeFeedAd("") drops every feed
                // ad, and the event tells other listeners to do the same.
                Utils.runOnUiThread(() -> {
                    mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
                    removeFeedAd("");
                    EventBus.getDefault().post(new RecSlideToRemoveFeedAdEvent(true));
                });
                new RewardCloseNetworking().request(new RewardCloseRequestListener(EpisodeRewardAdFreePresenter.this));
            }
        }
    };
}
