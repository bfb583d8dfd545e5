/*
 * Caller context for the recommended feed list, typed on RecFeedResultData pages and TubeInfo
 * items. It carries five pairs of filter lists, holding ids and names for comprehensive, sort,
 * channel, series and genre. RecFeedItemShowPresenter passes all ten lists unchanged into every
 * item show log. It also holds tagSelectedList, a bubble view and the owning fragment. The
 * constructor creates every list empty, so none of them is null unless PatchProxy skips the
 * constructor body.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.recfeed.tube.RecFeedFragment;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.widget.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class RecFeedCallerContext extends RecyclerViewCallerContext<RecFeedResultData, TubeInfo> {
    /**
     * Each id list pairs with the name list of the same dimension declared below, for example
     * mSortIdList with mSortList.
     */
    public List<Integer> mComprehensiveIdList;
    public List<Integer> mSortIdList;
    public List<Integer> mChannelIdList;
    public List<Integer> mSeriesIdList;
    public List<Integer> mGenreIdList;
    public List<String> mComprehensiveList;
    public List<String> mSortList;
    public List<String> mChannelList;
    public List<String> mSeriesList;
    public List<String> mGenreList;

    public List<Integer> tagSelectedList;

    public BubbleView mFreeTipBubbleView;


    public RecFeedFragment mRecFeedFragment;

    public RecFeedCallerContext() {
      if (PatchProxy.applyVoid(this, RecFeedCallerContext.class, "1")) {
        return;
      }

        // Fresh ArrayLists per instance, so two contexts never share filter state.
        this.tagSelectedList = new ArrayList<>();
        this.mComprehensiveIdList = new ArrayList<>();
        this.mSortIdList = new ArrayList<>();
        this.mChannelIdList = new ArrayList<>();
        this.mSeriesIdList = new ArrayList<>();
        this.mGenreIdList = new ArrayList<>();
        this.mComprehensiveList = new ArrayList<>();
        this.mSortList = new ArrayList<>();
        this.mChannelList = new ArrayList<>();
        this.mSeriesList = new ArrayList<>();
        this.mGenreList = new ArrayList<>();
    }
}
