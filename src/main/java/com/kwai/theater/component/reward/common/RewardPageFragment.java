/*
 * Hosts the reward ad page as an MVP fragment whose presenter is TkRewardPagePresenter.
 * newInstance puts the ad result into AdResultCache and stores only the returned index, plus the
 * reward info, in the arguments. parseArguments rebuilds a RewardPageState from those arguments,
 * and createPageModel copies that state, the lifecycle dispatcher and the callback proxy into a
 * RewardPageController. Lifecycle callbacks are forwarded through PageLifecycleDispatcher after
 * the superclass runs, and onDestroy notifies the listener that the ad closed.
 */
package com.kwai.theater.component.reward.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.base.core.mvp.BaseMvpFragment;
import com.kwai.theater.component.model.ad.AdResultCache;
import com.kwai.theater.component.reward.RewardLayouts;
import com.kwai.theater.component.reward.base.RewardAdListener;
import com.kwai.theater.component.reward.common.page.PageLifecycleDispatcher;
import com.kwai.theater.component.reward.common.page.RewardPageCallbackProxy;
import com.kwai.theater.component.reward.common.page.RewardPageController;
import com.kwai.theater.component.reward.common.page.RewardPageState;
import com.kwai.theater.component.reward.common.page.TkRewardPagePresenter;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.AdInfoFields;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.json.JSONObject;

public class RewardPageFragment extends BaseMvpFragment<RewardPageController> {
    /**
     * The same instance is handed to the page model, so dispatches from the fragment's lifecycle
     * reach whatever uses the model's dispatcher.
     */
    public final PageLifecycleDispatcher lifecycleHelper = new PageLifecycleDispatcher();
    public RewardPageState pageParams;
    /**
     * Holds the listener set by setAdListener; the page model receives this same proxy.
     */
    public final RewardPageCallbackProxy pageAdapter = new RewardPageCallbackProxy();

    public static RewardPageFragment newInstance(
            AdResultData adResultData,
            RewardAdListener adCallbacks,
            TubeRewardInfo tubeRewardInfo
    ) {
        RewardPageFragment rewardFragment = new RewardPageFragment();

        Bundle bundle = new Bundle();
        // Only the cache index goes into the Bundle, which keeps the ad data itself out of the
        // arguments.
        bundle.putInt("key_ad_result_cache_idx", AdResultCache.getInstance().put(adResultData));
        bundle.putSerializable("key_tube_reward_info", tubeRewardInfo);
        rewardFragment.setArguments(bundle);
        // The listener is kept on the fragment instance, not in the Bundle.
        rewardFragment.setAdListener(adCallbacks);
        return rewardFragment;
    }

    @Override
    public int getLayoutResId() {
        return RewardLayouts.rewardPageLayout;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new TkRewardPagePresenter());
    }

    @Override
    public boolean parseArguments() {
        Bundle bundle = getArguments();
        pageParams = RewardPageState.fromBundle(bundle);
        // Returns false when fromBundle yields null, which marks the arguments as unusable.
        return pageParams != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close is signalled after the superclass teardown, when the fragment itself is
        // destroyed.
        pageAdapter.notifyAdClosed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleHelper.dispatchPageDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.dispatchPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.dispatchPageResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.dispatchPageCreate();
    }

    @Override
    public RewardPageController createPageModel() {
        RewardPageController pageModel = new RewardPageController();
        pageModel.rewardPageFragment = this;
        pageModel.rewardPageState = pageParams;
        // Dereferences pageParams, so parseArguments must already have succeeded.
        pageModel.tubeRewardInfo = pageParams.tubeRewardInfo;

        AdResultData adResultData = pageModel.adResultData = pageParams.adResultData;
        pageModel.pageLifecycleDispatcher = lifecycleHelper;
        pageModel.rewardPageCallbackProxy = pageAdapter;
        // Type 1 gets a DownloadHelper only when its ad info is a download type. Type 2 always
        // gets an AdDownloadHelper built from kwaiAdInfo. Other types get neither helper.
        int adType = adResultData.adType;
        if (adType != 1) {
            if (adType == 2) {
                pageModel.adDownloadHandler = new AdDownloadHelper(pageParams.kwaiAdInfo);
            }
        } else if (AdInfoFields.isDownloadType(AdTemplateHelper.getAdInfo(pageParams.adTemplate))) {
            pageModel.downloadHelper = new DownloadHelper(pageParams.adTemplate, (JSONObject) null);
        }

        return pageModel;
    }

    public void setAdListener(RewardAdListener rewardAdListener) {
        pageAdapter.setListener(rewardAdListener);
    }

    @Override
    public boolean enableLazy() {
        // Opts out of the base fragment's lazy mode.
        return false;
    }
}
