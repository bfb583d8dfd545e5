package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * What the reward page's presenters share: the ad and the reward it is shown for, the listener
 * helper that tells the ad's owner, the page itself and its lifecycle fan-out.
 */
public class CommonRewardCallerContext extends CallerContext {

    public AdResultData mAdResultData;
    public TubeRewardInfo mTubeRewardInfo;

    public CommonRewardListenerHelper mRewardListenerHelper;

    public CommonRewardVideoFragment mRewardFragment;

    public CommonRewardPageLifeDelete mPageLife;

    /**
     * Closes the page's activity; nothing happens once the page has left its activity.
     */
    public final void finishActivity() {
        BaseKSFragmentActivity activity = mRewardFragment != null ? mRewardFragment.getActivity2() : null;
        if (activity != null) {
            activity.finish();
        }
    }
}
