/*
 * Handles taps on one collected-tube row and draws its selection state. onCreate attaches the
 * click listener and finds the selection icon and edit mask, and onBind stores the row's TubeInfo
 * and redraws the selection views. In editing mode, read from the page-level context that all rows
 * share, a tap flips the model's mCollectionSelectedStatus and redraws. Otherwise a tap logs a
 * click and opens the slide player for the tube, passing its watched episode, its highlight clips
 * and a short list of following tubes to load next. The selection flag lives on the model, so a
 * rebound view shows the same state.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import com.kwai.theater.component.mine.ViewIds;
import android.view.View;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailItemClickPresenter extends CollectDetailItemBasePresenter implements View.OnClickListener {
    private ImageView mSelectionIcon;
    private View mEditMask;
    private TubeInfo mTubeInfo;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CollectDetailItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Taps reach onClick through a DuplicatedClickListener that wraps this presenter.
        getRootView().setOnClickListener(new DuplicatedClickListener(this));
        mSelectionIcon = (ImageView) findViewById(ViewIds.theater_collect_selection_icon);
        mEditMask = findViewById(ViewIds.edit_mask);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Cached for onClick and getPreloadMoreTubeList; it is the same object as
        // mCallerContext.mModel until the next bind.
        mTubeInfo = mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemClickPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, CollectDetailItemClickPresenter.class, "4")) {
            return;
        }
        final int collectionSelectedStatus = mCallerContext.mModel.mCollectionSelectedStatus;
        if (mCallerContext.mCollectDetailCallerContext.isEditing) {
            // Only 1 counts as selected, so 1 becomes 0 and 0 or any other value becomes 1; the
            // result is written to the model, so a later bind shows the same state.
            int status = collectionSelectedStatus == 1 ? 0 : 1;
            mCallerContext.mModel.mCollectionSelectedStatus = status;
            // Redrawing also notifies the page context that the selection changed.
            updateItemSelectedViewStatus();
        } else {
            logClick();
            // The player starts at the tube's watched episode, with the click source set to the
            // favorites page.
            ComponentsManager.get(SlideDetailComponent.class)
                    .openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                            .setClickSource(ClickSource.FAVORITE_PAGE)
                            .setLoadMorePositionLimit(mTubeInfo)
                            .setLoadMoreTubeList(getPreloadMoreTubeList())
                            .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                            .setExcitingClipsList((mTubeInfo.excitingClipsList))
                            .setTubeId(mTubeInfo.tubeId));
        }
    }

    private void logClick() {
        if (PatchProxy.applyVoid(this, CollectDetailItemClickPresenter.class, "7")) {
            return;
        }
        TubeInfo model = mCallerContext.mModel;
        // The show index is 1-based: the row at position 0 is logged as index 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(model)
                .setPageName(mCallerContext.mFragment.getPage2())
                .setPageParams(ConanLogExpParam.obtain().build())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(model)
                        .setEnterAction("FEED")
                        .setTagName(model.comprehensiveTagText)
                        .setTabName("FOLLOWING")
                        .build()));
    }

    private int getSelectedIcon() {
        return R.drawable.ksad_tube_selected;
    }

    private void updateItemSelectedViewStatus() {
        if (PatchProxy.applyVoid(this, CollectDetailItemClickPresenter.class, "6")) {
            return;
        }
        boolean isEditing = mCallerContext.mCollectDetailCallerContext.isEditing;
        // Outside editing both selection views are hidden whatever the stored status, so a status
        // left at 1 is not shown.
        if (!isEditing) {
            mSelectionIcon.setVisibility(View.GONE);
            mEditMask.setVisibility(View.GONE);
        } else {
            mSelectionIcon.setVisibility(View.VISIBLE);
            // Status 1 gets the selected drawable and the visible mask; any other value gets the
            // other drawable and no mask.
            mSelectionIcon.setImageResource(mCallerContext.mModel.mCollectionSelectedStatus == 1 ? getSelectedIcon() : R.drawable.ksad_tube_collection_selected);
            mEditMask.setVisibility(mCallerContext.mModel.mCollectionSelectedStatus == 1 ? View.VISIBLE : View.GONE);
            // The page context is notified on every redraw in editing mode, including the redraw
            // from onBind, not only after a tap.
            mCallerContext.mCollectDetailCallerContext.notifyItemSelectionChanged();
        }
    }

    // The clicked tube followed by up to four of the next items in the list
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object patchResult = PatchProxy.apply(this, CollectDetailItemClickPresenter.class, "5");
        if (patchResult != PatchProxyResult.class) {
            return (List) patchResult;
        }
        // The clicked tube is always first, whether or not it is found in the page list.
        List<LoadMoreTubeInfo> result = new ArrayList<>();
        List<TubeInfo> itemList = mCallerContext.mPageList.getItems();
        result.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        // Offsets 1 to 4 after the current position are tried and out-of-range indexes are
        // skipped, so a tap on position 8 of a 10-item list adds only index 9, giving two entries.
        for (int i = 1; i < 5; i++) {
            int index = mCallerContext.mCurrentPosition + i;
            TubeInfo tubeInfo = null;
            if (itemList != null && index >= 0 && index < itemList.size()) {
                tubeInfo = itemList.get(index);
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                // An entry is added only if no equal LoadMoreTubeInfo is already in the result, so
                // a tube listed twice appears once.
                if (!result.contains(loadMoreTubeInfo)) result.add(loadMoreTubeInfo);
            }
        }
        return  result;
    }
}
