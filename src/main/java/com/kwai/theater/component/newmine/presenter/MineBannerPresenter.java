/*
 * Shows an image banner on the profile page from the banner list in the caller context's result
 * data, and hides the banner when that list is missing or empty. onCreate finds the banner view
 * and hides it. onBind registers for refresh events, attaches the fragment visibility listener and
 * fills the banner. Each MinePageRefreshEvent refills it on the main thread. onUnbind reverses the
 * registrations and destroys the banner. onCreate must run before onBind, because the banner calls
 * in initBanner are not null-checked.
 */
package com.kwai.theater.component.newmine.presenter;

import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.widget.banner.ImageBanner;
import com.kwai.theater.component.base.widget.banner.ImagerBannerData;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineBannerPresenter extends Presenter {
    private ImageBanner mBanner;
    private MineNewCallerContext mCallerContext;

    /**
     * Calls stop on the banner when the hosting fragment becomes invisible and start when it
     * becomes visible. The null checks cover callbacks that arrive before onCreate has set
     * mBanner.
     */
    private final FragmentVisibleListener mFragmentVisibleListener =
            new FragmentVisibleListener() {
                @Override
                public void onInVisible(boolean z) {
                    if (mBanner != null) {
                        mBanner.stop();
                    }
                }

                @Override
                public void onVisible(boolean z) {
                    if (mBanner != null) {
                        mBanner.start();
                    }
                }
            };

    /**
     * Runs on bind and again on every refresh, so the banner can switch between hidden (8,
     * View.GONE) and shown (0, View.VISIBLE) as the data changes.
     */
    private void initBanner() {
        List<BannerData> list;
        // The list is assigned inside the last condition, which is reached only when every earlier
        // check passed. So list is always set once execution gets past this if.
        if (mCallerContext == null
                || mCallerContext.mMineResultData == null
                || mCallerContext.mMineResultData.bannerInfo == null
                || !ObjectUtil.isNotEmpty(
                        (list = mCallerContext.mMineResultData.bannerInfo.banners))) {
            mBanner.setVisibility(8);
            return;
        }
        ImagerBannerData imagerBannerData = new ImagerBannerData();
        imagerBannerData.banners = list;
        imagerBannerData.pageName = "TUBE_MY_PROFILE";
        mBanner.setData(imagerBannerData);
        mBanner.setVisibility(0);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Registration is what routes MinePageRefreshEvent to onEvent. onUnbind unregisters, so
        // each bind must be paired with an unbind.
        EventBus.getDefault().register(this);
        mCallerContext = (MineNewCallerContext) getCallerContext();
        mCallerContext.mFragment.addFragmentVisibleListener(mFragmentVisibleListener);
        initBanner();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBanner = (ImageBanner) findViewById(R.id.mine_banner);
        mBanner.setVisibility(8);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MinePageRefreshEvent minePageRefreshEvent) {
        initBanner();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // Relies on mCallerContext having been set in onBind, so unbind assumes a prior bind.
        mCallerContext.mFragment.removeFragmentVisibleListener(mFragmentVisibleListener);
        mBanner.destroy();
    }
}
