/*
 * Handles taps on a history row: it logs a click event, then opens either the full history
 * activity for the look-more entry or the slide player for the tapped drama. For the player it
 * builds a preload list from the tapped tube plus up to four rows that follow it in the page list.
 * It also passes the tube's watched episode, clip list and unlock limit. The model is read in
 * onBind and the listener is attached once in onCreate, so each tap uses whatever row is bound at
 * that moment.
 */
package com.kwai.theater.component.mine.history.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.mine.history.MineHistoryActivity;
import com.kwai.theater.component.mine.history.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class MineHistoryDetailItemClickPresenter extends HistoryDetailItemBasePresenter implements View.OnClickListener {

    /**
     * Cached model for the bound row. onClick and getPreloadMoreTubeList read it, so onBind must
     * set it before any tap.
     */
    private TubeInfo mTubeInfo;

    @Override
    public void onBind() {
        super.onBind();
        mTubeInfo = mCallerContext.mModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter is wrapped in ClickProxy before being set as the row's listener.
        getRootView().setOnClickListener(new ClickProxy(this));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    private void logClick() {
        TubeInfo data = mCallerContext.mModel;
        // Look-more entries log a browse click with area MORE and no tube data; ordinary rows log
        // a play click tied to the tube.
        if (data.mShowLookMoreItem) {
            ConanLogReporter.logClickEvent(
                    ClickMetaData
                            .obtain()
                            .setPageName("TUBE_MY_PROFILE")
                            .setElementName("TUBE_HISTORY_BROWSE_CLICK")
                            .setElementParams(
                                    ConanLogExpParam
                                            .obtain()
                                            .setClickArea("MORE")
                                            .setTabName("HISTORY")
                                            .build()
                            )
            );
        } else {
            // The show index is 1-based: the row at adapter position 0 is logged as 1.
            ConanLogReporter.logClickEvent(
                    ClickMetaData
                            .obtain(data)
                            .setPageName("TUBE_MY_PROFILE")
                            .setElementName("TUBE_PLAY_PHOTO")
                            .setElementParams(
                                    ConanLogExpParam
                                            .obtain()
                                            .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                            .setTubeInfo(data)
                                            .setEnterAction("FEED")
                                            .setTabName("HISTORY")
                                            .build()
                            )
            );
        }

    }

    @Override
    public void onClick(View view) {
        // Logging happens before the null check on RecFeedComponent, so a click is logged even if
        // no navigation follows.
        logClick();
        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
        if (recFeedComponent != null) {
            TubeInfo data = mCallerContext.mModel;
            if (data.mShowLookMoreItem) {
                MineHistoryActivity.launch(getContext());
            } else {
                // Asks the slide page to show the last watched episode first and to preload the
                // tubes from getPreloadMoreTubeList.
                ComponentsManager.get(SlideDetailComponent.class)
                        .openTubeSlidePage(
                                getActivity(),
                                SlideHomeParam
                                        .obtain()
                                        .setClickSource(ClickSource.MY_HISTORY_PAGE) // 观看历史
                                        .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                                        .setLoadMoreTubeList(getPreloadMoreTubeList())
                                        .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                                        .setExcitingClipsList(mTubeInfo.excitingClipsList)
                                        .setTubeId(mTubeInfo.tubeId)
                        );
            }
        }

    }

    /**
     * Builds a list of the tapped tube followed by items at positions current+1 to current+4. It
     * skips positions past the list end and entries already present by LoadMoreTubeInfo equality.
     * Example: tapping position 8 of a 10-item list adds only position 9, giving two entries;
     * tapping the last row gives just the tapped tube.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> moreTubeInfos = new ArrayList<>();
        moreTubeInfos.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            TubeInfo tubeListItem = null;
            int position = mCallerContext.mCurrentPosition + i;
            // Fetched on each pass and bounds-checked, so a null or shorter list yields no extra
            // entries instead of an exception.
            List<TubeInfo> tubeInfos = mCallerContext.mPageList.getItems();
            if (tubeInfos != null && position >= 0 && position < tubeInfos.size()) {
                tubeListItem = tubeInfos.get(position);
            }
            if (tubeListItem != null) {
                LoadMoreTubeInfo moreTubeInfo = new LoadMoreTubeInfo(tubeListItem.tubeId, tubeListItem.totalEpisodeCount);
                if (!moreTubeInfos.contains(moreTubeInfo)) {
                    moreTubeInfos.add(moreTubeInfo);
                }
            }
        }
        return moreTubeInfos;
    }
}
