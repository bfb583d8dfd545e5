/*
 * Drives a watch-history item's click behaviour and its edit-mode selection marker. onCreate finds
 * the selection icon and edit mask and listens for clicks on the item root; onBind copies the
 * model's selection status into mSelectedStatus and redraws the marker. A click toggles selection
 * while the icon is visible, and otherwise logs the click and opens the slide detail page for the
 * tube with a short list of following tubes to preload. Selection is written back into the
 * TubeInfo so the state survives rebinding.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailItemClickPresenter extends HistoryDetailItemBasePresenter implements View.OnClickListener {
    private View mEditMask;
    /**
     * 1 means selected, any other value unselected; mirrors TubeInfo.mHistorySelectedStatus.
     */
    private int mSelectedStatus;
    private ImageView mSelectionIcon;
    private TubeInfo mTubeInfo;

    // The clicked tube plus up to four following items of the page list, without duplicates
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, HistoryDetailItemClickPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<LoadMoreTubeInfo> arrayList = new ArrayList<>();
        arrayList.add(new LoadMoreTubeInfo(this.mTubeInfo.tubeId, this.mTubeInfo.totalEpisodeCount));
        // Offsets 1 to 4 after mCurrentPosition; positions past the end, or a null item list, are
        // skipped, so at position 3 of a 6-item list only items 4 and 5 are added.
        for (int i = 1; i < 5; i++) {
            TubeInfo tubeInfo = null;
            int position = this.mCallerContext.mCurrentPosition + i;
            List<TubeInfo> items = this.mCallerContext.mPageList.getItems();
            if (items != null && position >= 0 && position < items.size()) {
                tubeInfo = items.get(position);
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                // Duplicates are detected through LoadMoreTubeInfo.equals, so a following item
                // equal to one already added is dropped.
                if (!arrayList.contains(loadMoreTubeInfo)) {
                    arrayList.add(loadMoreTubeInfo);
                }
            }
        }
        return arrayList;
    }

    private int getSelectedIcon() {
        return R.drawable.ksad_tube_selected;
    }

    private void logClick() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemClickPresenter.class, "7")) {
            return;
        }
        TubeInfo tubeInfo = this.mCallerContext.mModel;
        // showIndex is 1-based, so the item at position 0 is logged as index 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(tubeInfo).setPageName(this.mCallerContext.mFragment.getPage2()).setPageParams(ConanLogExpParam.obtain().build()).setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(this.mCallerContext.mCurrentPosition + 1).setTubeInfo(tubeInfo).setEnterAction("FEED").setTagName(tubeInfo.comprehensiveTagText).setTabName("HISTORY").build()));
    }

    private void updateItemSelectedViewStatus() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemClickPresenter.class, "6")) {
            return;
        }
        // In edit mode the icon shows the selected or unselected drawable, the mask covers only
        // selected items, and the page-level context is told of the change; outside edit mode both
        // are hidden.
        if (this.mCallerContext.mHistoryDetailCallerContext.isEditing) {
            this.mSelectionIcon.setVisibility(View.VISIBLE);
            this.mSelectionIcon.setImageResource(this.mSelectedStatus == 1 ? getSelectedIcon() : R.drawable.ksad_tube_collection_selected);
            this.mEditMask.setVisibility(this.mSelectedStatus == 1 ? View.VISIBLE : View.GONE);
            this.mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
            return;
        }
        this.mSelectionIcon.setVisibility(View.GONE);
        this.mEditMask.setVisibility(View.GONE);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Both fields must be set before updateItemSelectedViewStatus, which reads
        // mSelectedStatus; mTubeInfo is later used when opening the detail page.
        this.mSelectedStatus = this.mCallerContext.mModel.mHistorySelectedStatus;
        this.mTubeInfo = this.mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, HistoryDetailItemClickPresenter.class, "4")) {
            return;
        }
        // The icon's visibility stands in for edit mode: it is only VISIBLE when isEditing was
        // true at the last update, so edit-mode clicks toggle selection instead of navigating.
        if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
            // Toggling maps 1 to 0 and any other value to 1; the model is updated too, because
            // onBind rereads mHistorySelectedStatus when the item is rebound.
            int newStatus = this.mSelectedStatus == 1 ? 0 : 1;
            this.mSelectedStatus = newStatus;
            this.mCallerContext.mModel.mHistorySelectedStatus = newStatus;
            updateItemSelectedViewStatus();
            return;
        }
        logClick();
        // The detail page opens at the last watched episode, with the preload list built from this
        // item and its followers.
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.HOME_HISTORY_PAGE).setLoadMorePositionLimit(this.mTubeInfo).setLoadMoreTubeList(getPreloadMoreTubeList()).setFirstShowEpisodeNum(this.mTubeInfo.watchEpisodeNum).setExcitingClipsList(this.mTubeInfo.excitingClipsList).setTubeId(this.mTubeInfo.tubeId));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        getRootView().setOnClickListener(new DuplicatedClickListener(this));
        this.mSelectionIcon = (ImageView) findViewById(R.id.ksad_tube_history_selection_icon);
        this.mEditMask = findViewById(R.id.edit_mask);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemClickPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
