/*
 * Holds the objects that one reward page's parts share: the lifecycle dispatcher, the hosting
 * fragment, the callback proxy, the ad data, the download helpers and the page state. No field is
 * assigned in this class, and finishPage needs rewardPresenter to be set before it is called.
 */
package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.reward.common.RewardPageFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.core.response.model.AdResultData;

public class RewardPageController extends BaseModel {

    public PageLifecycleDispatcher lifecycleDispatcher;
    public RewardPageFragment rewardPresenter;
    public RewardPageCallbackProxy pageCallback;
    public TubeRewardInfo tubeRewardInfo;
    public AdResultData adResultData;
    public AdDownloadHelper adDownloadHandler;
    public DownloadHelper downloadHelper;
    public RewardPageState pageState;

    /**
     * Closes the hosting activity through the fragment's proxy, and does nothing when getActivity2
     * returns null.
     */
    public final void finishPage() {
        IActivityProxy activity2 = rewardPresenter.getActivity2();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    @Override
    public void onDestroy() {

    }
}
