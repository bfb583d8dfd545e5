/*
 * When bound, clears the "th_sp_play_page_control" key-value store at most once per calendar day.
 * It then schedules a FavoriteHintEvent on the page's total-play timer after the configured time
 * length.
 */
package com.kwai.theater.component.tube.slide.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.base.favorite.FavoriteHintEvent;
import com.kwai.theater.component.slide.home.CollectionHintHelper;
import com.kwai.theater.component.slide.home.HomeBasePresenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public final class EpisodeCollectionHintPresenter extends HomeBasePresenter {
  private final void clearSPFile() {
    String spClearTime =
        KvUtils.getString("th_sp_play_page_control", "clearTime", "");
    // The store keeps its own clear date, so a second bind on the same day returns here and does
    // not wipe it again.
    if (TextUtils.equals(spClearTime, TimeUtil.getCurrentDay())) return;
    KvUtils.clear("th_sp_play_page_control");
    KvUtils.putString("th_sp_play_page_control", "clearTime", TimeUtil.getCurrentDay());
  }

  @Override
  public void onBind() {
    super.onBind();
    clearSPFile();
    long delayInSecond = CollectionHintHelper.INSTANCE.getConfigTimeLength(false);
    // A zero or negative configured length schedules no hint.
    if (delayInSecond <= 0) return;
    mCallerContext.mHomePageHelper.mTotalPlayTimerHelper.setTask(
        () -> EventBus.getDefault().post(new FavoriteHintEvent()), delayInSecond);
  }
}
