/*
 * Handles taps on a history card in two modes, chosen by the page presenter's editMode. In edit
 * mode, a tap flips the row's selection and refreshes the select icon, the overlay and the page's
 * edit state. The selection is kept on the TubeInfo as mHistorySelectedStatus, so it survives
 * rebinding. Otherwise a tap reports a click and opens the detail page, passing the tapped tube
 * plus up to four following list entries for load-more. onBindViews must find the views before
 * onBind calls updateSelectState.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.TubeHistoryItemModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class TubeHistoryItemClickPresenter extends TubeHistoryItemModel implements View.OnClickListener {
    public ImageView checkIcon;
    public View checkContainer;
    public ImageView selectIcon;
    public TubeInfo tubeInfo;
    public TubeHistoryDetailParam detailParam;

    // 1代表选中，0代表未选中
    public int selectedStatus;

    @Override
    public void onBind() {
        super.onBind();
        // The status is read from the data rather than kept on the presenter, since the holder may
        // have shown another row before.
        selectedStatus = holder.data.mHistorySelectedStatus;
        detailParam = holder.detailParam;
        tubeInfo = holder.data;
        updateSelectState();
    }

    @Override
    public void onBindViews() {
        super.onBindViews();
        getItemView().setOnClickListener(new SafeClickListener(this));
        selectIcon = (ImageView) findView(MineIds.selectIconId);
        // This is the same view id that the collect presenter uses as its favorite icon.
        checkIcon = (ImageView) findView(MineIds.iconId);
        checkContainer = findView(MineIds.checkContainerId);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    public final List<LoadMoreTubeInfo> buildLoadMoreList() {
        List<LoadMoreTubeInfo> loadMoreTubeInfos = new ArrayList<>();
        // The tapped tube always goes first in the list.
        LoadMoreTubeInfo currentInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
        loadMoreTubeInfos.add(currentInfo);

        // 获取后续 4 个
        for (int i = 1; i < 5; i++) {
            // For example, tapping position 7 of a 10-item list adds indexes 8 and 9. Indexes 10
            // and 11 are out of range and skipped, giving 3 entries.
            int index = holder.position + i;
            TubeInfo info = null;

            List<TubeInfo> list = holder.listAdapter.getItems();
            // A null item list or an out-of-range index just skips that slot, so the result may
            // hold only the tapped tube.
            if (list != null && index >= 0 && index < list.size()) {
                info = list.get(index);
            }

            if (info != null) {
                LoadMoreTubeInfo loadMoreInfo = new LoadMoreTubeInfo(info.tubeId, info.totalEpisodeCount);
                // contains drops an entry equal to one already collected.
                if (!loadMoreTubeInfos.contains(loadMoreInfo)) {
                    loadMoreTubeInfos.add(loadMoreInfo);
                }
            }
        }

        return loadMoreTubeInfos;
    }

    public final int getSelectedIconRes() {
        if (ThemeUtils.isDarkMode()) {
            return MineDrawables.selectedIconDark;
        } else {
            return MineDrawables.selectedIconLight;
        }
    }

    public final void reportClick() {
        TubeInfo tubeInfo = holder.data;

        ConanReporter.reportClick(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanRequestParams.create().toJsonString())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(holder.position + 1)
                        .setTubeInfo(tubeInfo)
                        .setCoverUrl("FEED")
                        .setSourceName(tubeInfo.comprehensiveTagText)
                        .setPageSize("HISTORY")
                        .toJsonString())
        );
    }

    public final void updateSelectState() {
        // Outside edit mode, only the check icon shows. In edit mode, the select icon shows
        // instead: status 1 picks the theme's selected icon and shows the overlay. The page's
        // updateEditState runs on every edit-mode call.
        if (!holder.historyPresenter.editMode) {
            selectIcon.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
            checkContainer.setVisibility(View.GONE);
        } else {
            checkIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            selectIcon.setImageResource(selectedStatus == 1 ? getSelectedIconRes() : MineDrawables.unselectedIcon);
            checkContainer.setVisibility(selectedStatus == 1 ? View.VISIBLE : View.GONE);
            holder.historyPresenter.updateEditState();
        }
    }

    @Override
    public void onClick(View v) {
        // The select icon's visibility, set by updateSelectState, is used here as the edit-mode
        // test.
        if (selectIcon.getVisibility() == View.VISIBLE) {
            // This toggles 1 to 0 and anything else to 1. The new value is written back to the
            // data so the next bind restores it.
            selectedStatus = (selectedStatus == 1) ? 0 : 1;
            holder.data.mHistorySelectedStatus = selectedStatus;
            updateSelectState();
        } else {
            reportClick();
            ComponentManager.getComponent(DetailPanelApi.class).openDetailPage(getActivity(), SlideHomeParam.obtain()
                    .setClickSource("BOTTOM".equals(holder.detailParam.enterSource) ? ClickSource.HOME_HISTORY_PAGE : ClickSource.MY_HISTORY_PAGE)
                    .setLoadMorePositionLimit(tubeInfo)
                    .setLoadMoreTubeList(buildLoadMoreList())
                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                    .setExcitingClipsList(tubeInfo.excitingClipsList)
                    .setTubeId(tubeInfo.tubeId));
        }
    }
}
