/*
 * Handles taps on a collected-tube item and draws its selection icon. In editing mode, a tap flips
 * the model's mCollectionSelectedStatus between 1 and 0, redraws the icon and notifies the
 * page-level context. Otherwise it logs a click event and opens the tube slide page with a preload
 * list of this tube and up to four following ones. onCreate must run before onBind, because the
 * icon lookup and the root click listener are set up there. onBind caches the model that the
 * preload list and the slide page parameters use.
 */
package com.kwai.theater.component.newmine.chase.tube.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.newmine.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailItemClickPresenter extends CollectDetailItemBasePresenter implements
        View.OnClickListener {

    private ImageView mSelectionIcon;

    /**
     * Cached in onBind from the caller context's model, and read by onClick's slide-page path, so
     * it always follows the most recent bind.
     */
    private TubeInfo mTubeInfo;
    private TubeCollectDetailParam mParam;

    /**
     * Builds the tube list handed to the slide page: the clicked tube first, then the items at
     * positions current+1 to current+4 that are in range. For example, at position 8 in a 10-item
     * list only index 9 qualifies, giving two entries. An entry already in the list by contains is
     * skipped.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> tubeList = new ArrayList<>();
        List<TubeInfo> listItems = mCallerContext.mPageList.getItems();

        // 先把当前点击的剧集 添加进去
        tubeList.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));

        for (int i = 1; i < 5; i++) {
            int index = mCallerContext.mCurrentPosition + i;
            TubeInfo tubeInfo =
                    listItems != null && index >= 0 && index < listItems.size() ? listItems.get(index)
                            : null;
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo =
                        new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                if (!tubeList.contains(loadMoreTubeInfo)) {
                    tubeList.add(loadMoreTubeInfo);
                }
            }
        }
        return tubeList;
    }

    /**
     * Reports the click with a 1-based show index, so the item at position 0 is logged as index 1.
     */
    private void logClick() {
        TubeInfo tubeInfo = mCallerContext.mModel;
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanLogExpParam.obtain().build())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(tubeInfo)
                        .setEnterAction("FEED")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .setTabName("FOLLOWING")
                        .build()));
    }

    /**
     * Outside editing mode the icon is hidden. In editing mode the icon is shown with the selected
     * image when the status is 1 and the other image for any other value, then the page context is
     * notified. This runs on every bind as well as on every toggle.
     */
    private void updateItemSelectedViewStatus() {
        boolean isEditing = this.mCallerContext.mCollectDetailCallerContext.isEditing;
        if (!isEditing) {
            mSelectionIcon.setVisibility(View.GONE);
        } else {
            mSelectionIcon.setVisibility(View.VISIBLE);
            Drawable drawable = new BitmapDrawable(this.getContext().getResources(),
                    BitmapFactory.decodeResource(this.getContext().getResources(),
                            this.mCallerContext.mModel.mCollectionSelectedStatus == 1 ? R.drawable.ksad_tube_selected
                                    : R.drawable.ksad_tube_collection_selected));
            this.mSelectionIcon.setImageDrawable(drawable);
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
        int selectedStatus = mCallerContext.mModel.mCollectionSelectedStatus;
        if (this.mCallerContext.mCollectDetailCallerContext.isEditing) {
            // Any status other than 1 becomes 1, and 1 becomes 0.
            selectedStatus = selectedStatus == 1 ? 0 : 1;
            this.mCallerContext.mModel.mCollectionSelectedStatus = selectedStatus;
            updateItemSelectedViewStatus();
        } else {
            logClick();
            // The load-more position limit comes from the tube's expected unlock count, and the
            // first episode shown is the last watched one.
            ComponentsManager.get(SlideDetailComponent.class)
                    .openTubeSlidePage(getActivity(),
                            SlideHomeParam.obtain()
                                    .setClickSource(ClickSource.FAVORITE_PAGE)
                                    .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                                    .setLoadMoreTubeList(getPreloadMoreTubeList())
                                    .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                                    .setExcitingClipsList(mTubeInfo.excitingClipsList)
                                    .setTubeId(mTubeInfo.tubeId));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Clicks on the root view reach onClick through ClickProxy rather than directly.
        getRootView().setOnClickListener(new ClickProxy(this));
        mSelectionIcon = (ImageView) findViewById(R.id.theater_collect_selection_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
