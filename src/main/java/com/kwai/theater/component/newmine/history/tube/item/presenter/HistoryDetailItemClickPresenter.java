/*
 * Handles taps on one watch-history list item. In edit mode a tap flips the item's selection flag,
 * which is stored on the shared model, and redraws the selection icon. Otherwise the tap logs a
 * click event and opens the slide detail page for the tapped tube. onCreate looks up the views
 * once. onBind copies the model's selection state and the page parameters from the caller context,
 * then refreshes the icons. onClick branches on the selection icon's visibility, which
 * updateItemSelectedViewStatus sets from the context's editing flag. The detail page gets the
 * tapped tube plus up to four following list items as a preload list.
 */
package com.kwai.theater.component.newmine.history.tube.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.tube.item.mvp.HistoryDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailItemClickPresenter extends HistoryDetailItemBasePresenter implements View.OnClickListener {

    private TubeHistoryDetailParam mParam;
    private TubeInfo mTubeInfo;
    /**
     * Selection state, where 1 means selected; it is mirrored into the model's
     * mHistorySelectedStatus so onBind can restore it.
     */
    private int mSelectedStatus;
    private ImageView mSelectionIcon;
    private ImageView mCollectionButton;

    @Override
    public void onBind() {
        super.onBind();
        // Reading selection from the model makes a recycled row show this item's own state rather
        // than the state of the item it showed before.
        mSelectedStatus = mCallerContext.mModel.mHistorySelectedStatus;
        mParam = mCallerContext.mHistoryDetailParam;
        mTubeInfo = mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole row is the click target, so taps anywhere on it reach onClick.
        getRootView().setOnClickListener(new ClickProxy(this));
        mSelectionIcon =
                (ImageView) findViewById(R.id.ksad_tube_history_selection_icon);
        mCollectionButton =
                (ImageView) findViewById(R.id.mine_tube_history_collection_img);
    }

    @Override
    public void onClick(View v) {
        // The selection icon's visibility stands in for edit mode, because
        // updateItemSelectedViewStatus shows the icon only while isEditing is true.
        if (mSelectionIcon.getVisibility() == View.VISIBLE) {
            // A status of 1 becomes 0, and 0 (or any other value) becomes 1; writing it back to
            // the model keeps it for rebinding and for anything else that reads the model.
            mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
            mCallerContext.mModel.mHistorySelectedStatus = mSelectedStatus;
            updateItemSelectedViewStatus();
        } else {
            logClick();
            // An enterSource of "BOTTOM" maps to HOME_HISTORY_PAGE, and any other value, including
            // null since equals is called on the literal, maps to MY_HISTORY_PAGE; the page opens
            // at the episode the user last watched.
            ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource("BOTTOM".equals(mCallerContext.mHistoryDetailParam.enterSource) ?
                                    ClickSource.HOME_HISTORY_PAGE : ClickSource.MY_HISTORY_PAGE)
                            .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                            .setLoadMoreTubeList(getPreloadMoreTubeList())
                            .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                            .setExcitingClipsList(mTubeInfo.excitingClipsList)
                            .setTubeId(mTubeInfo.tubeId));
        }
    }

    private void logClick() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        // The show index is 1-based, so the item at adapter position 0 logs index 1.
        ClickMetaData clickData = ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanLogExpParam.obtain()
                        .build())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(
                                mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(tubeInfo)
                        .setEnterAction("FEED")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .setTabName("HISTORY")
                        .build());
        ConanLogReporter.logClickEvent(clickData);
    }

    private void updateItemSelectedViewStatus() {
        // Outside edit mode the collection button replaces the selection icon; in edit mode the
        // icon is drawn from mSelectedStatus and the shared context is notified, which also
        // happens on every bind while editing.
        if (!mCallerContext.mHistoryDetailCallerContext.isEditing) {
            mSelectionIcon.setVisibility(View.GONE);
            mCollectionButton.setVisibility(View.VISIBLE);
        } else {
            mCollectionButton.setVisibility(View.GONE);
            mSelectionIcon.setVisibility(View.VISIBLE);
            mSelectionIcon.setImageDrawable(new BitmapDrawable(getContext().getResources(),
                    BitmapFactory.decodeResource(getContext().getResources(),
                            mSelectedStatus == 1 ? R.drawable.ksad_tube_selected
                                    : R.drawable.ksad_tube_collection_selected)));

            mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Starts with the tapped tube, then adds the items at positions current+1 to current+4 that
     * exist, skipping entries already in the list as judged by LoadMoreTubeInfo equality; for
     * example, position 8 in a 10-item list checks 9 to 12, finds only 9, and returns two entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> loadMoreInfoList = new ArrayList<>();
        //获取点击的剧集后续 后缀的 tube
        loadMoreInfoList.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            TubeInfo nextTubeInfo = null;
            int position = mCallerContext.mCurrentPosition + i;
            List<TubeInfo> list = mCallerContext.mPageList.getItems();
            // With a null list or out-of-range positions, nothing is added, so the result always
            // holds at least the tapped tube.
            if (list != null && position >= 0 && position < list.size()) {
                nextTubeInfo = list.get(position);
            }
            if (nextTubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(nextTubeInfo.tubeId, nextTubeInfo.totalEpisodeCount);
                if (!loadMoreInfoList.contains(loadMoreTubeInfo)) {
                    loadMoreInfoList.add(loadMoreTubeInfo);
                }
            }
        }
        return loadMoreInfoList;
    }
}
