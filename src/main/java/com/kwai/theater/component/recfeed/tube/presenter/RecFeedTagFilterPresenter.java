/*
 * Shows a horizontal tag strip above the recommendation feed once the first refresh returns filter
 * data, and opens a filter dialog when the arrow or the count views are tapped. A page-list
 * observer waits for a refresh that brings a non-empty feed and a first SelectInfo with tags, and
 * only then builds the strip from getTagInfoList. Confirming the dialog stores the chosen tag ids
 * in the shared caller context and asks TubeRefreshManager to broadcast a refresh. It then
 * rebuilds the context's per-category report lists before logging. The refresh listener registered
 * in onBind redraws the strip on each such broadcast.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeRefreshManager;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagFilterAdapter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagFilterDialog;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class RecFeedTagFilterPresenter extends RecFeedBasePresenter {
    /**
     * Tag names, in this order, that are pulled to the front of the strip when the first
     * SelectInfo has id 100; matching is by exact name.
     */
    private static final String[] TOP_TAG = {"新剧"};
    private View mFilterRootView;
    private KsRecyclerView mRecyclerView;
    private TubeTagFilterAdapter mTubeTagFilterAdapter;
    private KSFrameLayout mTagFilterArrow;
    private LinearLayout mTagCountLayout;
    private TextView mTagCountNum;
    private BubbleView mFreeTipBubbleView;
    private List<SelectInfo> mSelectInfoList;
    /**
     * Stays true until the strip has been built once. While it is true, a load error or an empty
     * refresh hides the filter root. Once it flips, later loads leave the strip as it is.
     */
    private boolean isFirstLoad = true;
    private TubeRefreshManager.RefreshDataListener mRefreshDataListener =
            new TubeRefreshManager.RefreshDataListener() {
                @Override
                public void refreshData() {
                    // Broadcasts can arrive before initTagList has created the adapter, so the
                    // null check skips redraws until then.
                    if (mTubeTagFilterAdapter != null) {
                        mTubeTagFilterAdapter.notifyDataSetChanged();
                    }
                }
            };
    private PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean isRefresh, int errorCode, String errorMsg) {
            super.onError(isRefresh, errorCode, errorMsg);
            // The filter is hidden only before the strip has been shown; an error on a later load
            // keeps a built strip visible.
            if (RecFeedTagFilterPresenter.this.isFirstLoad) {
                mFilterRootView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            super.onFinishLoading(isRefresh, hasMore);
            // Only a refresh counts; load-more pages never build the strip.
            if (isRefresh && RecFeedTagFilterPresenter.this.isFirstLoad) {
                // An empty feed hides the filter. A non-empty feed whose first SelectInfo has no
                // tags leaves visibility unchanged and isFirstLoad true, so the next refresh tries
                // again.
                if (!mCallerContext.mRecyclerAdapter.isEmpty()) {
                    RecFeedResultData recFeedResultData = mCallerContext.mPageList.getPageResultData();
                    if (recFeedResultData != null) {
                        mSelectInfoList = recFeedResultData.selectInfo;
                        if ((!ObjectUtil.isEmpty(mSelectInfoList)) && (!ObjectUtil.isEmpty(mSelectInfoList.get(0).tagInfoList))) {
                            mFilterRootView.setVisibility(View.VISIBLE);
                            initTagList();
                            // Flipped only after a successful build, so a refresh that lacks tag
                            // data does not stop a later one from showing the strip.
                            RecFeedTagFilterPresenter.this.isFirstLoad = false;
                        }
                    }
                } else {
                    mFilterRootView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mFilterRootView = findViewById(R.id.ksad_tube_header_tag_filter_root);
        mFreeTipBubbleView = findViewById(R.id.ksad_free_bubble_view);
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mPageList.registerObserver(mPageListObserver);
        // Publishes the bubble view through the shared caller context; this presenter does not use
        // it further.
        mCallerContext.mFreeTipBubbleView = mFreeTipBubbleView;
        // Paired with the removal in onUnbind; the dialog confirm depends on this listener to
        // redraw the strip.
        TubeRefreshManager.getInstance().registerRefreshDataListener(mRefreshDataListener);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mPageList.unregisterObserver(mPageListObserver);
        TubeRefreshManager.getInstance().unRegisterRefreshDataListener(mRefreshDataListener);
    }

    private void initTagList() {
        // Child views are looked up here rather than in onCreate, so they are touched only once
        // tag data exists.
        View tagFilterRoot = findViewById(R.id.ksad_tube_header_tag_filter_root);
        mTagFilterArrow = tagFilterRoot.findViewById(R.id.ksad_tag_filter_arrow);
        // Converts a radius of 8 dp to pixels for the current screen density.
        mTagFilterArrow.setRadius(ViewUtils.dip2px(getContext(), 8));
        mTagFilterArrow.setVisibility(View.VISIBLE);
        mTagFilterArrow.setOnClickListener(mTagFilterArrowClickListener);

        mTagCountLayout = findViewById(R.id.ksad_tube_header_tag_count_layout);
        mTagCountNum = findViewById(R.id.ksad_tube_header_tag_count_num);
        // Loading the font from assets can throw, for example when the file is absent; catching
        // Throwable keeps the strip usable with the default typeface.
        try {
            mTagCountNum.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/din.ttf"));
        } catch (Throwable e) {
            // keep the default typeface if the font cannot be loaded
        }
        // The count layout and the arrow share one listener, so tapping either opens the same
        // dialog.
        mTagCountLayout.setOnClickListener(mTagFilterArrowClickListener);


        mRecyclerView = tagFilterRoot.findViewById(R.id.ksad_history_item_rec);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The cast requires the caller context to be a RecyclerViewCallerContext so that its
        // fragment can be passed on. getTagInfoList reads mSelectInfoList, which onFinishLoading
        // sets just before calling initTagList.
        mTubeTagFilterAdapter = new TubeTagFilterAdapter(((RecyclerViewCallerContext) mCallerContext).mFragment, mRecyclerView, mCallerContext, getTagInfoList());
        mRecyclerView.setAdapter(mTubeTagFilterAdapter);
    }

    private View.OnClickListener mTagFilterArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the full SelectInfo list and the current selection; the listener runs only on
            // confirm.
            TubeTagFilterDialog.showDialog(getActivity(), mSelectInfoList, mCallerContext.tagSelectedList
                    , new TubeTagFilterDialog.TubeTagFilterDialogListener() {
                        @Override
                        public void onConfirmClick(List<Integer> currentTagSelectedList) {
                            // Replaces the shared selection as a whole. notifyRefreshData then
                            // reaches mRefreshDataListener and any other registered listener.
                            mCallerContext.tagSelectedList = currentTagSelectedList;
                            TubeRefreshManager.getInstance().notifyRefreshData();
                            // Must run after the assignment above, because updateSelectInfoList
                            // reads the new tagSelectedList.
                            logFilterConfirmClick();
                        }
                    });

            // The show and click events are logged on every tap, whether or not the dialog is
            // later confirmed.
            logShow();
            logBtnClick();

        }
    };


    /**
     * Builds the strip's content from the select groups. For example, if the first group has id
     * 100 and tags [A, a TOP_TAG match, B], and another group with id 1 has [X, Y], the result is
     * [synthetic tag 5000, the TOP_TAG match, X, Y]; A and B are left out.
     */
    private List<TagInfo> getTagInfoList() {
        List<TagInfo> tagInfoList = new ArrayList<>();

        // Empty input returns an empty list, without the leading synthetic tag.
        if (mSelectInfoList.isEmpty()) {
            return tagInfoList;
        }

        // Only the first SelectInfo is checked for id 100; a group with id 100 further down the
        // list is not used by this branch.
        if (mSelectInfoList.get(0).id == 100) {
            SelectInfo selectInfo = mSelectInfoList.get(0);
            // The outer loop runs over TOP_TAG, which keeps TOP_TAG order; a name that matches
            // several tags adds each of them.
            for (String s : TOP_TAG) {
                for (TagInfo tagInfo : selectInfo.tagInfoList) {
                    if (TextUtils.equals(tagInfo.name, s)) {
                        tagInfoList.add(tagInfo);
                    }
                }
            }
            // With a single group the id-1 search is skipped here, while the else branch always
            // runs it.
            if (mSelectInfoList.size() > 1) {
                for (SelectInfo sel : mSelectInfoList) {
                    if (sel.id == 1) {
                        tagInfoList.addAll(sel.tagInfoList);
                        // Only the first group with id 1 is used.
                        break;
                    }
                }
            }

        } else {
            for (SelectInfo sel : mSelectInfoList) {
                if (sel.id == 1) {
                    tagInfoList.addAll(sel.tagInfoList);
                    break;
                }
            }
        }

        // A synthetic tag with id 5000 and a fixed name is inserted at index 0, so it leads the
        // strip whenever mSelectInfoList is non-empty.
        TagInfo tagInfo = new TagInfo();
        tagInfo.name = "全部";
        tagInfo.id = 5000;
        tagInfoList.add(0, tagInfo);
        return tagInfoList;
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_HALF_SCREEN_TAG_FILTER")
        );
    }

    private void logBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_PULL_DOWN")
                .setPageParams("TUBE_HOME_RECO")
        );
    }

    /**
     * Rebuilds the report lists first so that the event carries the just-confirmed selection.
     */
    private void logFilterConfirmClick() {
        updateSelectInfoList();
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_FILTER_CONFIRM")
                .setElementParams(ConanLogExpParam.obtain()
                        .setComprehensiveId(mCallerContext.mComprehensiveIdList)
                        .setComprehension(mCallerContext.mComprehensiveList)
                        .setSortId(mCallerContext.mSortIdList)
                        .setSort(mCallerContext.mSortList)
                        .setChannelId(mCallerContext.mChannelIdList)
                        .setChannel(mCallerContext.mChannelList)
                        .setSeriesId(mCallerContext.mSeriesIdList)
                        .setSeries(mCallerContext.mSeriesList)
                        .setGenreId(mCallerContext.mGenreIdList)
                        .setGenre(mCallerContext.mGenreList)
                        .build()));
    }

    /**
     * Clears all ten report lists before refilling them, so deselected tags do not linger; an
     * empty selection leaves every list empty. It then walks every SelectInfo of the current page
     * result and routes each selected tag by its group id. For example, selection [7] with tag 7
     * in group 2 ends with mChannelIdList [7] and that tag's name in mChannelList.
     */
    private void updateSelectInfoList() {
        mCallerContext.mComprehensiveIdList.clear();
        mCallerContext.mComprehensiveList.clear();
        mCallerContext.mSortIdList.clear();
        mCallerContext.mSortList.clear();
        mCallerContext.mChannelIdList.clear();
        mCallerContext.mChannelList.clear();
        mCallerContext.mSeriesIdList.clear();
        mCallerContext.mSeriesList.clear();
        mCallerContext.mGenreIdList.clear();
        mCallerContext.mGenreList.clear();
        if (mCallerContext.tagSelectedList.size() == 0) {
            return;
        }
        RecFeedResultData recFeedResultData = mCallerContext.mPageList.getPageResultData();
        for (SelectInfo selectInfo : recFeedResultData.selectInfo) {
            for (TagInfo tagInfo : selectInfo.tagInfoList) {
                // List.contains compares by equals, so the id is matched by value.
                if (mCallerContext.tagSelectedList.contains(tagInfo.id)) {
                    addReportList(selectInfo.id, tagInfo.id, tagInfo.name);
                }
            }
        }
    }

    /**
     * Group ids 100, 1, 2, 3 and 4 go to the comprehensive, sort, channel, series and genre lists,
     * and any other id is dropped from the report. Id and name are appended together, so each pair
     * shares an index.
     */
    private void addReportList(int type, int id, String name) {
        switch (type) {
            case 100:
                mCallerContext.mComprehensiveIdList.add(id);
                mCallerContext.mComprehensiveList.add(name);
                break;
            case 1:
                mCallerContext.mSortIdList.add(id);
                mCallerContext.mSortList.add(name);
                break;
            case 2:
                mCallerContext.mChannelIdList.add(id);
                mCallerContext.mChannelList.add(name);
                break;
            case 3:
                mCallerContext.mSeriesIdList.add(id);
                mCallerContext.mSeriesList.add(name);
                break;
            case 4:
                mCallerContext.mGenreIdList.add(id);
                mCallerContext.mGenreList.add(name);
                break;
            default:
                break;
        }

    }
}
