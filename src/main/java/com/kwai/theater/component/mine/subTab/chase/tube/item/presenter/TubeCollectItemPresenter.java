/*
 * Handles taps on a row of the collected-series list. In select mode a tap flips the row's
 * selection flag and redraws the checkbox and mask. Otherwise the tap reports a click event and
 * opens the detail page for the tapped series, together with up to four series that follow it in
 * the page list. onCreate finds the views and attaches the click listener. onBind caches the row's
 * series in tubeInfo and redraws, so onClick and buildLoadMoreTubeList depend on onBind having run
 * first.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemModel;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemView;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class TubeCollectItemPresenter extends TubeCollectItemView
        implements View.OnClickListener {

    //普通、编辑 点击事件
    @Override
    public void onClick(View v) {
        // The caller context is the row model, and data is this row's series. Selection state is
        // stored on that series object, so it stays with the data when the row is rebound.
        TubeInfo itemInfo = ((TubeCollectItemModel) callerContext).data;
        int selectStatus = itemInfo.mCollectionSelectedStatus;
        if (((TubeCollectItemModel) callerContext).detailViewModel.selectMode){
            // 1 becomes 0, and any other value becomes 1.
            selectStatus = selectStatus == 1 ? 0 : 1;
            itemInfo.mCollectionSelectedStatus = selectStatus;
            refreshCollectView();
        }else{
            // A click is reported only outside select mode, and it is sent before the detail page
            // opens.
            reportPlayClick();
            //进入详情页面开始播放
            SlideHomeParam slideHomeParam = SlideHomeParam.obtain()
                    .setClickSource(ClickSource.FAVORITE_PAGE)
                    .setLoadMorePositionLimit(tubeInfo)
                    .setLoadMoreTubeList(buildLoadMoreTubeList())
                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                    .setExcitingClipsList(tubeInfo.excitingClipsList)
                    .setTubeId(tubeInfo.tubeId);
            // The detail page opens on the current activity and starts at the last watched episode
            // of the tubeInfo cached in onBind.
            ComponentManager.getComponent(DetailPanelApi.class)
                    .openDetailPage(getActivity(), slideHomeParam);
        }
    }

    /**
     * Set from the model's data in onBind. Both onClick and buildLoadMoreTubeList read it.
     */
    public TubeInfo tubeInfo;
    //加载更多的列表
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeList() {
        // The current series always comes first, followed by any rows at position+1 through
        // position+4 that exist. For example, position 8 in a list of 10 yields the current series
        // plus row 9, because rows 10 to 12 are out of range.
        List<LoadMoreTubeInfo> result = new ArrayList<>();
        List<TubeInfo> list = ((TubeCollectItemModel) callerContext).pageList.getItems();
        // 添加当前选集
        result.add(new LoadMoreTubeInfo(
                tubeInfo.tubeId,
                tubeInfo.totalEpisodeCount
        ));
        // 添加后续四部
        for (int i = 1; i < 5; i++) {
            int nextPos = ((TubeCollectItemModel) callerContext).position + i;
            TubeInfo nextInfo = null;
            // This check skips a null list, positions past the end and negative positions, so a
            // short list just gives fewer entries.
            if (list != null && nextPos >= 0 && nextPos < list.size()) {
                nextInfo = list.get(nextPos);
            }

            if (nextInfo != null) {
                LoadMoreTubeInfo loadTube = new LoadMoreTubeInfo(
                        nextInfo.tubeId,
                        nextInfo.totalEpisodeCount
                );
                // contains compares with LoadMoreTubeInfo's equals, so a following series that
                // equals one already added is skipped.
                if (!result.contains(loadTube)) {
                    result.add(loadTube);
                }
            }
        }
        return result;
    }

    @Override
    public void onBind() {
        super.onBind();
        tubeInfo = ((TubeCollectItemModel) callerContext).data;
        refreshCollectView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clicks anywhere on the row reach onClick through the SafeClickListener wrapper.
        getRootView().setOnClickListener(new SafeClickListener(this));
        // Both views are looked up once, here. refreshCollectView uses them, so onCreate must run
        // before onBind.
        collectIcon = (ImageView)findViewById(MineIds.select_icon);
        collectBadge = findViewById(MineIds.selected_mask);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    public ImageView collectIcon;
    public View collectBadge;

    /**
     * The checked icon depends on the theme, while the unchecked icon is the same in both themes.
     */
    public final int getCollectIconRes(){
        return ThemeUtils.isNewTheme() ? MineDrawables.select_checked_new_theme : MineDrawables.select_checked;
    }

    public final void reportPlayClick(){
        // KindId is the zero-based row position plus one, so the first row reports 1.
        TubeInfo ad = ((TubeCollectItemModel) callerContext).data;

        ClickMetaData clickMetaData = ClickMetaData.obtain(ad)
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(
                        ConanRequestParams.create().toJsonString()
                )
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(
                        ConanRequestParams.create()
                                .setKindId(((TubeCollectItemModel) callerContext).position + 1)
                                .setTubeInfo(ad)
                                .setCoverUrl("FEED")
                                .setSourceName(ad.comprehensiveTagText)
                                .setPageSize("FOLLOWING")
                                .toJsonString()
                );
        ConanReporter.reportClick(clickMetaData);
    }

    /**
     * In select mode the icon is shown, drawn as checked only when the status is 1, and the mask
     * appears only for checked rows. Each redraw then queues the refresh listeners on the UI
     * thread. In normal mode both the icon and the mask are hidden.
     */
    public final void refreshCollectView(){
        if(((TubeCollectItemModel) callerContext).detailViewModel.selectMode){
            collectIcon.setVisibility(View.VISIBLE);
            collectIcon.setImageResource(((TubeCollectItemModel) callerContext).data.mCollectionSelectedStatus == 1 ? getCollectIconRes() : MineDrawables.select_unchecked);
            collectBadge.setVisibility(((TubeCollectItemModel) callerContext).data.mCollectionSelectedStatus == 1 ? View.VISIBLE : View.GONE);
            ((TubeCollectItemModel) callerContext).detailViewModel.notifyRefresh();
        }else{
            collectIcon.setVisibility(View.GONE);
            collectBadge.setVisibility(View.GONE);
        }
    }
}
