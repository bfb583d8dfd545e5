/*
 * Handles taps on one item of the collection list. In edit mode a tap flips the item's selection
 * flag and redraws its selection icon. Outside edit mode, a placeholder item sends the user to the
 * history screen or the home tab. A real item logs a click and opens the slide player, with a
 * preload list made of the tapped tube and up to four following items. State lives in
 * mCallerContext, which the item presenters share; onCreate wires the listener and finds the icon,
 * and onBind caches the param and model that onClick reads.
 */
package com.kwai.theater.component.chase.tube.collect.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.mine.history.MineHistoryActivity;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.component.chase.tube.collect.TubeCollectPageStatusManager;
import com.kwai.theater.component.chase.tube.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailItemClickPresenter extends CollectDetailItemBasePresenter implements View.OnClickListener {
    private TubeCollectDetailParam mParam;
    /**
     * 选中状态icon
     */
    private ImageView mSelectionIcon;
    private TubeInfo mTubeInfo;

    /**
     * Builds the preload list with the tapped tube first, then the items at positions current+1
     * through current+4 that exist. For example, with current position 8 and 10 items, only index
     * 9 is in range, so the list has two entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        final List<TubeInfo> mListData = mCallerContext.mPageList.getItems();
        // Uses mTubeInfo cached in onBind, so onBind must have run before a click can reach this.
        list.add(new LoadMoreTubeInfo(mTubeInfo.tubeId,mTubeInfo.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            int pos = mCallerContext.mCurrentPosition + i;
            TubeInfo info = null;
            if (mListData != null && pos >= 0 && pos < mListData.size()) {
                info = mListData.get(pos);
            }
            if (info != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(info.tubeId,info.totalEpisodeCount);
                // contains relies on LoadMoreTubeInfo.equals, so what counts as a duplicate tube
                // is decided by that class.
                if (!list.contains(loadMoreTubeInfo)) {
                    list.add(loadMoreTubeInfo);
                }
            }
        }
        return list;
    }

    private void logClick() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(tubeInfo)
                        .setPageName("TUBE_COLLECT_TUBE")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                        .setTubeInfo(tubeInfo)
                                        .setEnterAction("FEED")
                                        .setTagName(tubeInfo.comprehensiveTagText)
                                        .build()
                        )
        );
    }

    /**
     * Runs on every bind as well as after each edit-mode tap, so the notify below fires on each
     * bind while editing, not only on user toggles.
     */
    private void updateItemSelectedViewStatus() {
        if (!mCallerContext.mCollectDetailCallerContext.isEditing) {
            mSelectionIcon.setVisibility(View.GONE);
        } else {
            mSelectionIcon.setVisibility(View.VISIBLE);
            // Status 1 shows ksad_tube_selected, and any other value shows
            // ksad_tube_collection_selected; the bitmap is decoded again on every call.
            mSelectionIcon.setImageDrawable(new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), mCallerContext.mModel.mCollectionSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_collection_selected)));
            mCallerContext.mCollectDetailCallerContext.notifyItemSelectionChanged();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mParam = mCallerContext.mCollectDetailParam;
        mTubeInfo = mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onClick(View v) {
        // The status is read before toggling: 1 becomes 0, and any other value, not only 0,
        // becomes 1.
        final int preStatus = mCallerContext.mModel.mCollectionSelectedStatus;
        if (mCallerContext.mCollectDetailCallerContext.isEditing) {
            // 编辑模式下取反
            mCallerContext.mModel.mCollectionSelectedStatus = preStatus == 1 ? 0 : 1;
            updateItemSelectedViewStatus();
        } else {
            // Placeholder items open no tube: from the mine page they launch the history activity,
            // and otherwise the page status manager is asked to update the home selected tab.
            if (mTubeInfo.mIsHoldBlank) {
                if (mParam.isFromMinePage) {
                    MineHistoryActivity.launch(getActivity());
                } else {
                    TubeCollectPageStatusManager.getInstance().notifyUpdateHomeSelectedTab();
                }
            } else {
                // The click is logged before the slide page opens, using mCallerContext.mModel,
                // which onBind also stored in mTubeInfo.
                logClick();
                // The player starts at watchEpisodeNum, and load-more is capped by
                // getMaxExpectUnlockCount.
                ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(
                        getActivity(),
                        SlideHomeParam.obtain()
                                .setClickSource(ClickSource.FAVORITE_PAGE)
                                .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                                .setLoadMoreTubeList(getPreloadMoreTubeList())
                                .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                                .setExcitingClipsList(mTubeInfo.excitingClipsList)
                                .setTubeId(mTubeInfo.tubeId)
                );
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is a ClickProxy wrapping this presenter, so taps reach onClick through it.
        getRootView().setOnClickListener(new ClickProxy(this));
        // The icon is looked up once here and reused by every bind and tap.
        mSelectionIcon = (ImageView) findViewById(R.id.theater_collect_selection_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
