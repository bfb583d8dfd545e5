/*
 * Shared state for the reward page's presenters: the model, callbacks, ad data and page objects
 * sit in public fields that this class never assigns. finishActivity closes the page through the
 * hosting fragment's activity proxy.
 */
package com.kwai.theater.component.reward.kwai.page;

import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * 激励视频调用者上下文
 */
public class KwaiRewardCallerContext extends CallerContext {
    private static final String TAG = "KSRewardCallerContext";

    // model
    public KwaiRewardModel mKSRewardModel;

    // callback
    public KwaiRewardListenerHelper mRewardListenerHelper;

    // entity info
    public AdResultData mAdResultData;
    public TubeRewardInfo mTubeRewardInfo;
    public AdDownloadHelper mKwaiAdDownloadHelper;

    //activitiy manager
    public KwaiRewardVideoFragment mRewardFragment;

    //page life
    public KwaiRewardPageLifeDelete mPageLife;

    /**
     * Requires mRewardFragment to be set; when the fragment has no activity proxy, nothing
     * happens.
     */
    public final void finishActivity() {
        IActivityProxy activityProxy = mRewardFragment.getActivity2();
        if (activityProxy != null) {
            activityProxy.finish();
        }
    }

    /**
     * Clears nothing; every field keeps its value after release.
     */
    @Override
    public void release() {
    }
}
