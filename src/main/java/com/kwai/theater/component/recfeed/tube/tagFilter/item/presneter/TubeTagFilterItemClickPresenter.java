/*
 * Makes a tag filter item a multi-choice toggle capped by AppConfig.getTubeTagFilterMaxCount(). A
 * click logs the tap, then shows a toast and changes nothing when an unselected tag is tapped
 * while the shared selection is at the cap. Otherwise it removes or appends this tag id in the
 * shared list, restyles the item, rebuilds the sort id and name lists from the page's select info
 * and asks TubeRefreshManager to refresh. The shared tagSelectedList is edited in place, so every
 * item and the feed caller context see the same list.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeRefreshManager;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeTagFilterItemCallerContext;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TubeTagFilterItemClickPresenter extends TubeHomeTagFilterItemBasePresenter {
    private TextView tagFilterDesc;
    private KSLinearLayout mTubeRoot;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.tagFilterDesc = (TextView) findViewById(R.id.ksad_tube_tag_filter_desc);
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, this.getClass(), "1")) {
                    return;
                }
                logClickEvent();
                List<Integer> tagIdList = ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList;
                // 点击选中标签
                int tagId = ((TagInfo) ((TubeTagFilterItemCallerContext) mCallerContext).mModel).id;
                // Example with a cap of 3 and selection [1, 2, 3]: tapping tag 4 only shows the
                // toast, with no refresh; tapping tag 2 goes to the else branch and removes it.
                if (!tagIdList.contains(tagId) && tagIdList.size() == AppConfig.getTubeTagFilterMaxCount()) {
                    // 已达到最大选中数，toast提示
                    AppToastUtil.showToast(v.getContext(), String.format(v.getContext().getString(R.string.ksad_tube_tag_num_tip), String.valueOf(AppConfig.getTubeTagFilterMaxCount())));
                } else {
                    if (tagIdList.contains(tagId)) {
                        deleteSelectTagInfo(tagId);
                        v.setSelected(false);
                        tagFilterDesc.setTypeface(null, Typeface.NORMAL);
                    } else {
                        // Appends, so ids stay in tap order: [1, 3] followed by a tap on 5 gives
                        // [1, 3, 5].
                        tagIdList.add(tagId);
                        v.setSelected(true);
                        tagFilterDesc.setTypeface(null, Typeface.BOLD);
                    }
                    // Reached only for an accepted toggle; a tap blocked by the cap leaves the
                    // sort lists alone and requests no refresh.
                    handleSelectInfo(tagIdList);
                    TubeRefreshManager.getInstance().notifyRefreshData();
                }
            }
        });
    }

    /**
     * Removes every occurrence of selectTagId by copying the other ids into a temporary list and
     * refilling the shared list. The list object itself is kept, so mSortIdList, which may point
     * at it, sees the change. Example: [1, 2, 3] with 2 gives [1, 3].
     */
    private void deleteSelectTagInfo(int selectTagId) {
        if (PatchProxy.applyVoidInt(TubeTagFilterItemClickPresenter.class, "4", this, selectTagId)) {
            return;
        }
        List<Integer> tagIdList = new ArrayList<>();
        for (int i = 0; i < ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList.size(); i++) {
            // intValue() compares the numbers; comparing two Integer objects with != would test
            // identity instead.
            if (((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList.get(i).intValue() != selectTagId) {
                tagIdList.add(((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList.get(i));
            }
        }
        ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList.clear();
        ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.tagSelectedList.addAll(tagIdList);
    }

    /**
     * mSortIdList becomes the passed list itself. mSortList is refilled with the names of the
     * select-info tags whose id is selected, in select-info order rather than tap order.
     */
    private void handleSelectInfo(List<Integer> tagIdList) {
        if (PatchProxy.applyVoidOneRefs(tagIdList, this, TubeTagFilterItemClickPresenter.class, "3")) {
            return;
        }
        ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.mSortIdList = tagIdList;
        ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.mSortList.clear();
        for (SelectInfo selectInfo : ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.mPageList.getPageResultData().selectInfo) {
            for (TagInfo ti : selectInfo.tagInfoList) {
                if (tagIdList.contains(ti.id)) {
                    ((TubeTagFilterItemCallerContext) mCallerContext).mRecFeedCallerContext.mSortList.add(ti.name);
                }
            }
        }
    }

    /**
     * Reports the tap with the tag's name, id and 1-based position, so position 4 is sent as index
     * 5.
     */
    private void logClickEvent() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemClickPresenter.class, "5")) {
            return;
        }
        TagInfo tagInfo = ((TubeTagFilterItemCallerContext) mCallerContext).mModel;
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_TAG_FILTER")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTagName(tagInfo.name)
                        .setTagId(tagInfo.id)
                        .setTagIndex(((TubeTagFilterItemCallerContext) mCallerContext).mCurrentPosition + 1)
                        .build()));
    }
}
