/*
 * Makes a tag filter item act as a single-choice toggle. Each click logs the tap, then either
 * clears the shared selection when this tag was already chosen, or replaces it with just this tag
 * and posts a TubeTagSelectEvent. It then rebuilds the sort id and name lists in the feed caller
 * context from the page's select info and asks TubeRefreshManager to refresh the feed. Only the
 * clicked view's own selected and bold state is changed here.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeRefreshManager;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagSelectEvent;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TubeTagFilterItemClickNewPresenter extends TubeHomeTagFilterItemBasePresenter {
    private TextView tagFilterDesc;
    private KSLinearLayout mTubeRoot;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickNewPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.tagFilterDesc = (TextView) findViewById(R.id.ksad_tube_tag_filter_desc);
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickNewPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The listener is set again on each bind, so the click reads whichever tag
        // mCallerContext.mModel holds at click time.
        mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, this.getClass(), "1")) {
                    return;
                }
                logClickEvent();
                List<Integer> tagIdList = mCallerContext.mRecFeedCallerContext.tagSelectedList;
                int tagId = mCallerContext.mModel.id;
                // Example: with selection [3], tapping tag 3 empties it, and tapping tag 5 turns
                // it into [5]; this branch leaves at most one id.
                if (tagIdList.contains(tagId)) {
                    deleteSelectTagInfo();
                    tagIdList.clear();
                    v.setSelected(false);
                    tagFilterDesc.getPaint().setFakeBoldText(false);
                } else {
                    tagIdList.clear();
                    tagIdList.add(tagId);
                    TubeTagSelectEvent tubeTagSelectEvent = new TubeTagSelectEvent();
                    tubeTagSelectEvent.tagId = tagId;
                    // The event is posted on the default EventBus only when a tag becomes
                    // selected, not on deselection.
                    EventBus.getDefault().post(tubeTagSelectEvent);
                    v.setSelected(true);
                    tagFilterDesc.getPaint().setFakeBoldText(true);
                }

                // Runs after the list is updated so the sort lists match the new selection before
                // the refresh is requested.
                handleSelectInfo(tagIdList);
                TubeRefreshManager.getInstance().notifyRefreshData();
            }
        });
    }

    private void deleteSelectTagInfo() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickNewPresenter.class, "4")) {
            return;
        }
        mCallerContext.mRecFeedCallerContext.tagSelectedList.clear();
    }

    /**
     * Points mSortIdList at the very list passed in (here the shared tagSelectedList), so later
     * edits to the selection show through it. It then collects the name of every TagInfo in every
     * SelectInfo group whose id is selected; a tag id listed in two groups adds its name twice.
     */
    private void handleSelectInfo(List<Integer> tagIdList) {
        if (PatchProxy.applyVoidOneRefs(tagIdList, this, TubeTagFilterItemClickNewPresenter.class, "3")) {
            return;
        }
        mCallerContext.mRecFeedCallerContext.mSortIdList = tagIdList;
        mCallerContext.mRecFeedCallerContext.mSortList.clear();
        for (SelectInfo selectInfo : mCallerContext.mRecFeedCallerContext.mPageList.getPageResultData().selectInfo) {
            for (TagInfo ti : selectInfo.tagInfoList) {
                if (tagIdList.contains(ti.id)) {
                    mCallerContext.mRecFeedCallerContext.mSortList.add(ti.name);
                }
            }
        }
    }

    /**
     * Reports the tap with the tag's name, id and 1-based position, so position 0 is sent as index
     * 1.
     */
    private void logClickEvent() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickNewPresenter.class, "5")) {
            return;
        }
        TagInfo tagInfo = mCallerContext.mModel;
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_TAG_FILTER")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTagName(tagInfo.name)
                        .setTagId(tagInfo.id)
                        .setTagIndex(mCallerContext.mCurrentPosition + 1)
                        .build()));
    }
}
