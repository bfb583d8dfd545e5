package com.kwai.theater.component.reward.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.model.ad.AdMemCacheManager;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.common.page.CommonRewardCallerContext;
import com.kwai.theater.component.reward.common.page.CommonRewardListenerHelper;
import com.kwai.theater.component.reward.common.page.CommonRewardPageLifeDelete;
import com.kwai.theater.component.reward.common.page.CommonRewardTKPagePresenter;
import com.kwai.theater.component.reward.kwai.page.KwaiRewardModel;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * The page that shows one loaded reward ad, whichever network it came from (RewardAd.getFragment):
 * its card plays the ad and tells the ad's owner, through the listener given here, of impression,
 * click, play, the reward and "see one more". The ad travels through AdMemCacheManager, the reward
 * info in the arguments; a page whose ad can't be read back closes its activity.
 */
public class CommonRewardVideoFragment extends BaseMVPFragment<CommonRewardCallerContext> {
    private static final String KEY_AD_RESULT_CACHE_IDX = "key_ad_result_cache_idx";
    private static final String KEY_TUBE_REWARD_INFO = "key_tube_reward_info";

    private final CommonRewardListenerHelper mRewardListenerHelper = new CommonRewardListenerHelper();
    private final CommonRewardPageLifeDelete mPageLife = new CommonRewardPageLifeDelete();
    @Nullable
    private KwaiRewardModel mRewardModel;
    @Nullable
    private TubeRewardInfo mTubeRewardInfo;

    public static CommonRewardVideoFragment newInstance(
            AdResultData adResultData,
            RewardAdInteractionListener listener,
            TubeRewardInfo tubeRewardInfo) {
        CommonRewardVideoFragment fragment = new CommonRewardVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_AD_RESULT_CACHE_IDX, AdMemCacheManager.getInstance().storeAd(adResultData));
        bundle.putSerializable(KEY_TUBE_REWARD_INFO, tubeRewardInfo);
        fragment.setArguments(bundle);
        fragment.mRewardListenerHelper.setRewardListener(listener);
        return fragment;
    }

    /**
     * The owner's live reward info (it moves on with "see one more"); the page reads this one
     * rather than the copy in its arguments.
     */
    public void updateTubeRewardInfo(TubeRewardInfo tubeRewardInfo) {
        mTubeRewardInfo = tubeRewardInfo;
        if (mCallerContext != null) {
            mCallerContext.mTubeRewardInfo = tubeRewardInfo;
        }
    }

    @Override
    public boolean handleArguments() {
        mRewardModel = KwaiRewardModel.createInstance(getArguments());
        if (mRewardModel == null) {
            return false;
        }
        if (mTubeRewardInfo == null) {
            mTubeRewardInfo = mRewardModel.mTubeRewardInfo;
        }
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_common_reward_page;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public CommonRewardCallerContext onCreateCallerContext() {
        CommonRewardCallerContext callerContext = new CommonRewardCallerContext();
        callerContext.mAdResultData = mRewardModel != null ? mRewardModel.mAdResultData : null;
        callerContext.mTubeRewardInfo = mTubeRewardInfo;
        callerContext.mRewardListenerHelper = mRewardListenerHelper;
        callerContext.mRewardFragment = this;
        callerContext.mPageLife = mPageLife;
        return callerContext;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new CommonRewardTKPagePresenter());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPageLife.notifyPageOnCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageLife.notifyPageOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageLife.notifyPageOnPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPageLife.notifyPageOnDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardListenerHelper.onPageDismiss();
    }
}
