/*
 * Handles taps on one collected-tube item. It reports a click event, then opens the full
 * collection screen for the trailing look-more item, or the slide player for any other tube. The
 * listener is attached once in onCreate, and onBind caches the bound model, so a tap must follow a
 * bind. logClick and onClick both branch on the same mShowLookMoreItem flag.
 */
package com.kwai.theater.component.mine.collect.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.mine.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

public class MineCollectDetailItemClickPresenter extends CollectDetailItemBasePresenter implements View.OnClickListener {

    private TubeInfo mTubeInfo;

    /**
     * A look-more tap is logged as a MORE click area without tube data. Other taps carry the tube
     * and a 1-based show index, so position 0 is reported as 1.
     */
    private void logClick() {
        TubeInfo tubeInfo = mCallerContext.mModel;

        if(tubeInfo.mShowLookMoreItem){
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName("TUBE_MY_PROFILE")
                    .setElementName("TUBE_HISTORY_BROWSE_CLICK")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setClickArea("MORE")
                            .setTabName("COLLECT")
                            .build()));
        }else{
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(tubeInfo)
                    .setPageName("TUBE_MY_PROFILE")
                    .setElementName("TUBE_PLAY_PHOTO")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setShowIndex(mCallerContext.mCurrentPosition + 1)
                            .setTubeInfo(tubeInfo)
                            .setEnterAction("FEED")
                            .setTabName("COLLECT")
                            .build()));
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mTubeInfo = mCallerContext.mModel;
    }

    @Override
    public void onClick(View v) {
        // The tap is logged before the null check, so it is reported even when the rec-feed
        // component is missing and nothing opens.
        logClick();
        RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);
        if (component != null) {

            if(mCallerContext.mModel.mShowLookMoreItem) {
                component.gotoMineCollectionActivity(getContext());
            }else {
                // The player gets the tube id, the episode to show first, the tube's exciting
                // clips and a load-more limit taken from its maximum expected unlock count.
                ComponentsManager.get(SlideDetailComponent.class)
                        .openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                                .setClickSource(ClickSource.FAVORITE_PAGE)
                                .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                                .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                                .setExcitingClipsList(mTubeInfo.excitingClipsList)
                                .setTubeId(mTubeInfo.tubeId));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is set only once. onClick reads whatever model is bound at tap time, so a
        // rebind needs no new listener.
        getRootView().setOnClickListener(new ClickProxy(this));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

}
