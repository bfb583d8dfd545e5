/*
 * Serves a fixed preview episode list to the slide home feed instead of paging from a remote
 * source. The first loadData call reads the list cached by TubeDataCacheManager, stamps each entry
 * with the fragment's scene, and adds it to the inherited template list. It then reports
 * completion on the UI thread. Any later loadData call returns at once, and both paging directions
 * always report no more data.
 */
package com.kwai.theater.component.preview;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.ct.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataFetcherPreviewImpl extends BaseDataFetcher {
  private static final String TAG = "DataFetcherPreviewImpl";
  /**
   * Set on the first loadData call and never cleared, so the cached preview list is delivered at
   * most once per fetcher instance.
   */
  private boolean mHasLoadedData;
  private final SlideHomeParam mDetailParam;
  private final SlideLocalScene mSlideScene;
  /**
   * Stays true from just after the start notification until the posted finish callback runs.
   */
  private final AtomicBoolean mLoading = new AtomicBoolean(false);

  public DataFetcherPreviewImpl(@NonNull SlideHomeParam param, SlideLocalScene mSlideScene) {
    mDetailParam = param;
    this.mSlideScene = mSlideScene;
  }

  @Override
  public void loadData(
      final boolean isRefresh, final boolean showLoading, final int requestType
  ) {
    // The preview data is loaded only once
    if (mHasLoadedData) {
      return;
    }
    mHasLoadedData = true;
    if (mLoading.get()) {
      return;
    }
    notifyStartLoading(
        isRefresh, showLoading, requestType, 1
    );
    mLoading.set(true);
    final List<CtAdTemplate> templateList =
        TubeDataCacheManager.getInstance().getPreviewDataList();
    // Cached templates are changed in place, so every holder of this list sees the scene given by
    // the fragment.
    for (CtAdTemplate template : templateList) {
      template.mSlideLocalScene = mSlideScene;
    }
    // On refresh the inherited list is emptied first, so the preview entries replace the existing
    // items instead of being appended after them.
    if (isRefresh) {
      mTemplateList.clear();
    }
    mTemplateList.addAll(templateList);

    // The finish notification and the reset of mLoading both happen in this UI-thread runnable,
    // after the list has already been filled.
    Utils.postOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        notifyFinishLoading(
            isRefresh, 1, requestType, false, templateList
        );
        mLoading.set(false);
      }
    }
    );
  }

  /**
   * Both checks return true, which matches the fragment turning off pull-to-refresh and
   * pull-to-load.
   */
  @Override
  public boolean isPullDownNoMoreData() {
    return true;
  }

  @Override
  public boolean isPullUpNoMoreData() {
    return true;
  }

}
