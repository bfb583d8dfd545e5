/*
 * Puts ad entries back after the episodes they were tied to, once per ready cycle, when the user
 * moves to another page. A page change triggers tryRestoreAd only while homeView.isReady is set,
 * and that method clears the flag when it finishes. tryRestoreAd works on a copy of the pager's
 * list, moves each ad with a positive mPreEpisodeNum through tryRestoreOneAd, and then pushes the
 * rebuilt list to the data store and the pager. The restored current item stays selected
 * throughout.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

public class AdRestorePresenter extends HomePresenterBase {
  public SlidePlayViewPager viewPager;
  public final ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        // Any failure during the restore is logged and reported rather than thrown back into the
        // pager's page-change dispatch.
        @Override
        public void onPageSelected(int position) {
          super.onPageSelected(position);
          try {
            if (homeView.isReady) {
              AdRestorePresenter.this.tryRestoreAd();
            }
          } catch (Exception e) {
            Logger2.error("HomeAdRestorePresenter", "onPageSelected: ", e);
            ServiceProvider.reportError(e);
          }
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    viewPager = homeView.viewPager;
    viewPager.addOnPageChangeListener(pageChangeListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    viewPager.removeOnPageChangeListener(pageChangeListener);
  }

  /**
   * Finds the first item whose episode number equals preEpisodeNum and inserts the ad right after
   * it. For example, with episodes [1, 2, 3] and preEpisodeNum 2, the match is at index 1 and the
   * ad lands at index 2, ahead of episode 3. When the match is the last item, nextInfo is null and
   * the ad is appended. If no episode matches, or the following item is already an ad, the list is
   * left unchanged.
   */
  public final void reinsertAd(
      List<DetailInfo> list, DetailInfo detailInfo, int preEpisodeNum) {
    int index = 0;
    while (true) {
      if (index >= list.size()) {
        index = -1;
        break;
      }
      if (DetailInfoHelper.getEpisodeNum(list.get(index)) == preEpisodeNum) {
        break;
      } else {
        index++;
      }
    }
    int insertIndex = index + 1;
    DetailInfo nextInfo = insertIndex < list.size() ? list.get(insertIndex) : null;
    // Skip when the episode is missing or the next item is already an ad
    if (index == -1 || (nextInfo != null && DetailInfoHelper.isAd(nextInfo))) {
      return;
    }
    list.add(insertIndex, detailInfo);
    Logger2.info("HomeAdRestorePresenter", "tryRestoreAd: re-insert ad at index=" + insertIndex);
  }

  public final void tryRestoreAd() {
    DetailInfo currentData = viewPager.getCurrentData();
    if (currentData == null) {
      Logger2.info("HomeAdRestorePresenter", "tryRestoreAd: currentData is null");
      return;
    }
    Logger2.info(
        "HomeAdRestorePresenter",
        "tryRestoreAd: currentData=" + DetailInfoHelper.getEpisodeNum(currentData));
    List<DetailInfo> data = viewPager.getData();
    if (data == null || data.size() == 0) {
      Logger2.info("HomeAdRestorePresenter", "tryRestoreAd: curDataList is null");
      return;
    }
    // The loop reads the original list while ads are removed from and reinserted into this copy,
    // so the removals don't shift the indices being iterated.
    ArrayList arrayList = new ArrayList(data);
    for (int i = 0; i < data.size(); i++) {
      DetailInfo detailInfo = data.get(i);
      if (detailInfo.mPreEpisodeNum > 0) {
        tryRestoreOneAd(arrayList, detailInfo);
      }
    }
    homeView.dataStore.update(arrayList);
    viewPager.setDataAndSelect(arrayList, currentData);
    org.greenrobot.eventbus.EventBus.getDefault().post(new PanelReplaceAdEvent(currentData));
    Logger2.info("HomeAdRestorePresenter", "tryRestoreAd: restore completed");
    // Clearing the flag keeps later page changes from repeating the restore until the flag is set
    // again.
    homeView.isReady = false;
  }

  public final void tryRestoreOneAd(List<DetailInfo> list, DetailInfo detailInfo) {
    if (detailInfo == null) {
      Logger2.info("HomeAdRestorePresenter", "tryRestoreOneAd: adDetailInfo is null");
      return;
    }
    int preEpisodeNum = detailInfo.mPreEpisodeNum;
    Logger2.info("HomeAdRestorePresenter", "tryRestoreAd: found ad at preEpisodeNum=" + preEpisodeNum);
    // The old position is kept so the ad can go back where it was if reinsertAd finds no place for
    // it.
    int oldIndex = list.indexOf(detailInfo);
    list.remove(detailInfo);
    int pageIndex = DetailInfoHelper.getPageIndex(detailInfo);
    if (pageIndex != -1) {
      DetailResultData resultData =
          DetailRequestManager.getInstance().getCachedResult(DetailInfoHelper.getSeriesId(detailInfo), pageIndex);
      if (resultData != null && CollectionUtils3.isNotEmpty(resultData.getCtAdTemplateList())) {
        // The page's cached result list gets the same reinsertion, so the cached data also has the
        // ad after its episode.
        reinsertAd(resultData.getCtAdTemplateList(), detailInfo, preEpisodeNum);
      }
    }
    reinsertAd(list, detailInfo, preEpisodeNum);
    if (oldIndex != -1 && !list.contains(detailInfo)) {
      list.add(oldIndex, detailInfo);
    }
    // Setting both fields to -1 drops the ad out of the mPreEpisodeNum > 0 check, so later
    // restores skip it.
    detailInfo.mSelectSourceType = -1;
    detailInfo.mPreEpisodeNum = -1;
  }
}
