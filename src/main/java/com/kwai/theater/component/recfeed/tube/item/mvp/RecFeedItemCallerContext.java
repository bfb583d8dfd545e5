/*
 * Per-item context that holds the current filter selections for five categories: comprehensive,
 * sort, channel, series and genre. Each category has a list of ids and a parallel list of names.
 * These sit beside the model and position kept by the base RecyclerContext.
 * RecFeedItemClickPresenter copies all ten lists into its click log parameters.
 */
package com.kwai.theater.component.recfeed.tube.item.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecFeedItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {

    /**
     * Each id list pairs with the name list of the same category below it.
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

    /**
     * Sets every list to a new empty list, so readers get no null when nothing has been filled in.
     */
    public RecFeedItemCallerContext() {
        if (PatchProxy.applyVoid(this, RecFeedItemCallerContext.class, "1")) {
            return;
        }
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
