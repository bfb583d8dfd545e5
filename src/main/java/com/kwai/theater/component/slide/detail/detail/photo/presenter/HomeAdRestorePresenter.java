/*
 * Moves feed ads back to the slot right after the episode they followed. On each page selection,
 * if the caller context's needRestoreAdIndex flag is set, tryRestoreAd copies the pager's list.
 * Every item with mPreEpisodeNum above zero is taken out and re-inserted after the episode with
 * that number, and also into the cached page list when it has a pcursor. The rebuilt copy then
 * goes to the data loader and the pager, a PanelReplaceAdEvent is posted, and the flag is cleared.
 * onBind must run first, since it sets mViewPager and registers the listener that onUnbind
 * removes.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ObjectUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeAdRestorePresenter extends HomeBasePresenter {
  private static final String TAG = "HomeAdRestorePresenter";
  private ViewPager.OnPageChangeListener mListener;
  private SlidePlayViewPager mViewPager;

  public HomeAdRestorePresenter() {
    if (PatchProxy.applyVoid(this, HomeAdRestorePresenter.class, "1")) {
      return;
    }
    this.mListener = new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int i) {
        if (PatchProxy.applyVoidInt(getClass(), "1", this, i)) {
          return;
        }
        super.onPageSelected(i);
        try {
          // The flag is cleared only at the end of tryRestoreAd, so an exception before that
          // leaves it set and the next page selection tries again.
          if (mCallerContext.needRestoreAdIndex) {
            tryRestoreAd();
          }
        } catch (Exception e) {
          Logger.e(TAG, "onPageSelected: ", e);
          ServiceProvider.reportSdkCaughtException(e);
        }
      }
    };
  }

  /**
   * Finds the first item whose episode number equals preEpisodeNum and inserts the ad right after
   * it, unless a feed ad already sits there. For example, with [E1, E2, E3] and preEpisodeNum 2,
   * index is 1 and the list becomes [E1, E2, ad, E3]. If no episode matches, index stays -1 and
   * nothing is inserted.
   */
  private void findAndReplaceAd(List<DetailInfo> targetList, DetailInfo detailInfo, int preEpisodeNum) {
    if (PatchProxy.applyVoidObjectObjectInt(HomeAdRestorePresenter.class, "6", this, targetList, detailInfo, preEpisodeNum)) {
      return;
    }
    int index = -1;
    // 1. 首先在targetList中找到对应preEpisodeNum的位置
    for (int i = 0; i < targetList.size(); i++) {
      if (DetailInfoHelper.getPhotoInfoEpisodeNumber(targetList.get(i)) == preEpisodeNum) {
        index = i;
        break;
      }
    }

    // 2. 插入位置为找到位置的下一位
    int insertIndex = index + 1;
    // If the matched episode is last, nextItem is null and the ad is appended at the end.
    DetailInfo nextItem = insertIndex < targetList.size() ? targetList.get(insertIndex) : null;
    
    // 3. 只有当下一个位置不是广告时才插入
    if (index != -1 && (nextItem == null || !DetailInfoHelper.isFeedAd(nextItem))) {
      targetList.add(insertIndex, detailInfo);
      Logger.d(TAG, "tryRestoreAd: re-insert ad at index=" + insertIndex);
    }
  }

  private void tryRestoreAd() {
    if (PatchProxy.applyVoid(this, HomeAdRestorePresenter.class, "4")) {
      return;
    }
    DetailInfo currentData = this.mViewPager.getCurrentData();
    if (currentData == null) {
      Logger.d(TAG, "tryRestoreAd: currentData is null");
      return;
    }
    Logger.d(TAG, "tryRestoreAd: currentData=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData));
    List<DetailInfo> data = this.mViewPager.getData();
    if (data == null || data.size() == 0) {
      Logger.d(TAG, "tryRestoreAd: curDataList is null");
      return;
    }
    // The loop reads the untouched data list while removals and inserts go to this copy, so the
    // loop indices never shift.
    List<DetailInfo> arrayList = new ArrayList<>(data);
    for (int i = 0; i < data.size(); i++) {
      DetailInfo detailInfo = data.get(i);
      if (detailInfo.mPreEpisodeNum > 0) {
        tryRestoreOneAd(arrayList, detailInfo);
      }
    }
    // The loader and the pager get the same rebuilt list, so they hold the same order.
    this.mCallerContext.mDataLoader.replaceData(arrayList);
    this.mViewPager.replaceFeed(arrayList, currentData);
    EventBus.getDefault().post(new PanelReplaceAdEvent(currentData));
    Logger.d(TAG, "tryRestoreAd: restore completed");
    this.mCallerContext.needRestoreAdIndex = false;
  }

  private void tryRestoreOneAd(List<DetailInfo> dataSetList, DetailInfo adDetailInfo) {
    if (PatchProxy.applyVoidTwoRefs(dataSetList, adDetailInfo, this, HomeAdRestorePresenter.class, "5")) {
      return;
    }
    if (adDetailInfo == null) {
      Logger.d(TAG, "tryRestoreOneAd: adDetailInfo is null");
      return;
    }

    int preEpisodeNum = adDetailInfo.mPreEpisodeNum;

    Logger.d(TAG, "tryRestoreAd: found ad at preEpisodeNum=" + preEpisodeNum);

    // The position is taken before removal so the ad can return there if no slot after its episode
    // is found.
    int oldIndex = dataSetList.indexOf(adDetailInfo);
    dataSetList.remove(adDetailInfo);
    // 判断广告的来源，如果来源是缓存的话,则需要恢复到缓存中
    int pcursor = DetailInfoHelper.getPcursor(adDetailInfo);
    // The cached list is a separate list, so the same ad object is inserted there as well as into
    // dataSetList.
    if (pcursor != -1) {
      DetailResultData itemData = TubeDataCacheManager.getInstance().getCacheData(DetailInfoHelper.getTubeId(adDetailInfo), pcursor);
      if (itemData != null && ObjectUtil.isNotEmpty(itemData.getCtAdTemplateList())) {
        findAndReplaceAd(itemData.getCtAdTemplateList(), adDetailInfo, preEpisodeNum);
      }
    }

    findAndReplaceAd(dataSetList, adDetailInfo, preEpisodeNum);
    // An ad that finds no slot after its episode stays where it was.
    if (oldIndex != -1 && !dataSetList.contains(adDetailInfo)) {
      dataSetList.add(oldIndex, adDetailInfo);
    }
    // Setting mPreEpisodeNum to -1 makes later passes skip this ad, because tryRestoreAd only
    // handles values above zero.
    adDetailInfo.mSelectSourceType = -1;
    adDetailInfo.mPreEpisodeNum = -1;
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, HomeAdRestorePresenter.class, "2")) {
      return;
    }
    super.onBind();
    // The listener is registered only after mViewPager is set, so onPageSelected never reaches
    // tryRestoreAd with an unset pager.
    this.mViewPager = this.mCallerContext.mViewPager;
    this.mViewPager.addOnPageChangeListener(this.mListener);
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, HomeAdRestorePresenter.class, "3")) {
      return;
    }
    super.onUnbind();
    this.mViewPager.removeOnPageChangeListener(this.mListener);
  }
}
