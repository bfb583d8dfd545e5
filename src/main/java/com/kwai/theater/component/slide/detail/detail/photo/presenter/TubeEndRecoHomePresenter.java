/*
 * Starts loading the end-of-series recommendation list early for episode slides. After bind, the
 * presenter listens to the home data loader. When a non-empty batch arrives, it checks the first
 * template in the loader's list. Only if no recommendation page list exists yet and that
 * template's slide scene is "EPISODE_SLIDE" does it build a TubeEndRecoPageList for the tube id
 * and refresh it. The page list is kept on the shared home page helper, and its results are turned
 * into TubeEndRecoItem objects and published through the helper's list and LiveData.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoItem;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoPageList;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 剧集：预先加载片尾的推荐列表
 */
public final class TubeEndRecoHomePresenter extends HomeBasePresenter {

    /**
     * Created once in the constructor so that onUnbind removes the exact instance that onBind
     * registered.
     */
    @NotNull
    private DataFetcherListener mDataFetcherListener;

    public TubeEndRecoHomePresenter() {
        if (PatchProxy.applyVoid(this, TubeEndRecoHomePresenter.class, "1")) {
            return;
        }
        mDataFetcherListener = new DataFetcherListener() {
            @Override
            public void onFinishLoading(boolean isPullToLoad, int homeRequestType, int originPosId, boolean originHasMoreData, @NotNull List<DetailInfo> resultData) {
                if (PatchProxy.isSupport(this.getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isPullToLoad), Integer.valueOf(homeRequestType), Integer.valueOf(originPosId), Boolean.valueOf(originHasMoreData), resultData}, this, this.getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(resultData, "resultData");
                // An empty batch ends here. A non-empty one starts a check on index 0 of the
                // loader's whole template list, not on the first item of this batch.
                if (resultData.isEmpty()) {
                    return;
                }

                DetailInfo detailInfo = mCallerContext.mDataLoader.getTemplateList().get(0);
                maybePrefetch(detailInfo);
            }

            @Override
            public void onStartLoading(boolean isPullToLoad, boolean isPullDown, int homeRequestType, int allContentSize) {
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMsg) {
            }
        };
    }

    private final void maybePrefetch(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, TubeEndRecoHomePresenter.class, "4")) {
            return;
        }
        // The page list is stored on the helper before it refreshes. So this check also stops a
        // second request while the first is still loading, or after it came back empty.
        if (this.mCallerContext.mHomePageHelper.mTubeRecoPageList != null) {
            // 剧集推荐如果已经加载过，不需要重新加载
            return;
        }
        // Only the episode slide scene prefetches; any other scene value returns here.
        if (!Intrinsics.areEqual(detailInfo.mSlideLocalScene.mSlideScene, "EPISODE_SLIDE")) {
            return;
        }
        prefetchRecoData(detailInfo);
    }

    private final void prefetchRecoData(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, TubeEndRecoHomePresenter.class, "5")) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        // Without a tube id nothing is created, so the helper's page list stays null and a later
        // batch can try again.
        String tubeId = tubeInfo != null ? tubeInfo.tubeId : null;
        if (tubeId == null) {
            return;
        }

        TubeEndRecoCallerContext tubeEndRecoCallerContext = new TubeEndRecoCallerContext();
        tubeEndRecoCallerContext.setTubeId(tubeId);
        final TubeEndRecoPageList pageList = new TubeEndRecoPageList(tubeEndRecoCallerContext);
        // The caller context and the page list point at each other, so the list is attached before
        // the observer or refresh can use it.
        tubeEndRecoCallerContext.setMPageList(pageList);
        mCallerContext.mHomePageHelper.mTubeRecoPageList = pageList;
        pageList.registerObserver(new PageListObserverAdapter() {
            @Override
            public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
                List<TubeInfo> items;
                ArrayList recoItems;
                if (PatchProxy.applyVoidBooleanBoolean(this.getClass(), "1", this, firstPageLoad, shouldClearPrePage) || (items = pageList.getItems()) == null) {
                    return;
                }
                // For a List, collectionSizeOrDefault returns its size, so the array is sized to
                // the item count.
                recoItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (TubeInfo tubeInfo : items) {
                    // Null id, name, cover and view-count strings become empty strings. Only the
                    // first tag is kept, or an empty string when the tag list is empty. Episode
                    // count and tag scene infos pass through unchanged.
                    TubeEndRecoItem tubeEndRecoItem = new TubeEndRecoItem(tubeInfo.tubeId == null ? "" : tubeInfo.tubeId, tubeInfo.name == null ? "" : tubeInfo.name, tubeInfo.coverUrl == null ? "" : tubeInfo.coverUrl, tubeInfo.tagList.isEmpty() ? "" : tubeInfo.tagList.get(0), tubeInfo.totalEpisodeCount, tubeInfo.comprehensiveTagSceneInfos, tubeInfo.viewCountDesc == null ? "" : tubeInfo.viewCountDesc);
                    recoItems.add(tubeEndRecoItem);
                }
                TubeEndRecoHomePresenter.this.mCallerContext.mHomePageHelper.mRecoItems = recoItems;
                // mRecoItems can be read at once. postValue is LiveData's call for setting a value
                // from any thread, and observers receive the latest posted list on the main
                // thread.
                TubeEndRecoHomePresenter.this.mCallerContext.mHomePageHelper.mRecoItemsLiveData.postValue(recoItems);
            }
        });
        // Starts the first load; the observer registered above receives the result.
        pageList.refresh();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeEndRecoHomePresenter.class, "2")) {
            return;
        }
        super.onBind();
        // From here, every finished home batch runs onFinishLoading until onUnbind removes the
        // same listener.
        this.mCallerContext.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeEndRecoHomePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
    }
}
