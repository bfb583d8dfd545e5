/*
 * Serves the preview list held by TubeDataCacheManager as a slide-detail data source that loads at
 * most once per instance. The first loadData call tags each cached item with the slide scene, adds
 * the items to mTemplateList (clearing that list first on refresh) and posts the finish
 * notification to the UI thread. Both pull directions report no more data, so no paging requests
 * follow.
 */
package com.kwai.theater.component.slide.detail.preview;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataFetcherPreviewImpl extends BaseDataFetcher {
   private static final String TAG = "DataFetcherPreviewImpl";
   private boolean mHasLoadedData;
   private SlideHomeParam mDetailParam;
   private SlideLocalScene mSlideScene;
   /**
    * Set before the data is gathered and cleared on the UI thread only after listeners have been
    * told loading finished.
    */
   private AtomicBoolean mLoading;

   public DataFetcherPreviewImpl(@NonNull SlideHomeParam detailParam, SlideLocalScene slideScene) {
      if (!PatchProxy.applyVoidTwoRefs(detailParam, slideScene, this, DataFetcherPreviewImpl.class, "1")) {
         this.mLoading = new AtomicBoolean(false);
         this.mDetailParam = detailParam;
         this.mSlideScene = slideScene;
      }
   }

   @Override
   public boolean isPullDownNoMoreData() {
      return true;
   }

   @Override
   public boolean isPullUpNoMoreData() {
      return true;
   }

   @Override
   public void loadData(boolean isRefresh, boolean isLoadMore, int requestType) {
      if (PatchProxy.isSupport(DataFetcherPreviewImpl.class) && PatchProxy.applyVoidThreeRefs(isRefresh, isLoadMore, requestType, this, DataFetcherPreviewImpl.class, "2")) {
         return;
      }

      // The flag is set before the mLoading check, so every call after the first returns here,
      // whatever isRefresh, isLoadMore or requestType are.
      if (this.mHasLoadedData) {
         return;
      }

      this.mHasLoadedData = true;

      if (this.mLoading.get()) {
         return;
      }

      this.notifyStartLoading(isRefresh, isLoadMore, requestType, 1);
      this.mLoading.set(true);

      // Each cached item has its mSlideLocalScene overwritten in place, so the objects held by the
      // cache carry this fetcher's scene afterwards.
      final List templateList = TubeDataCacheManager.getInstance().getPreviewDataList();
      Iterator iterator = templateList.iterator();
      
      while(iterator.hasNext()) {
         ((DetailInfo)iterator.next()).mSlideLocalScene = this.mSlideScene;
      }
      
      if (isRefresh) {
         this.mTemplateList.clear();
      }
      
      // mTemplateList changes on the calling thread, while listeners receive the same templateList
      // later on the UI thread.
      this.mTemplateList.addAll(templateList);
      Utils.postOnUiThread(new SafeRunnable() {
         @Override
         public void doTask() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
               return;
            }
            DataFetcherPreviewImpl.this.notifyFinishLoading(isRefresh, 1, requestType, false, templateList);
            DataFetcherPreviewImpl.this.mLoading.set(false);
         }
      });
   }
}
