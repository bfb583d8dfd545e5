/*
 * Once per day, on bind, clears the play-page key-value store when its stored clearTime differs
 * from the current day. Then, if the configured hint length is positive, it schedules a task on
 * the shared total-play timer. That task posts a FavoriteHintEvent on the default EventBus.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.favorite.FavoriteHintEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public final class EpisodeCollectionHintPresenter extends HomeBasePresenter {
  private final void clearSPFile() {
    if (PatchProxy.applyVoid(this, EpisodeCollectionHintPresenter.class, "2")) {
      return;
    }
    String clearTime =
        KvUtils.getString("th_sp_play_page_control", "clearTime", "");
    // Comparing the stored day with today limits the wipe to the first bind of each day, since
    // later binds that day find a matching value.
    if (!TextUtils.equals(clearTime, TimeUtil.getCurrentDay())) {
      KvUtils.clear("th_sp_play_page_control");
      // clearTime is written back after the clear because clear also removes it; without this,
      // every bind would wipe the store again.
      KvUtils.putString(
          "th_sp_play_page_control", "clearTime", TimeUtil.getCurrentDay());
    }
  }
  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, EpisodeCollectionHintPresenter.class, "1")) {
      return;
    }
    super.onBind();
    clearSPFile();
    long configTimeLength =
        CollectionHintHelper.INSTANCE.getConfigTimeLength(false);
    // A zero or negative length turns the hint off, so no timer task is registered.
    if (configTimeLength <= 0) {
      return;
    }

    mCallerContext.mHomePageHelper.mTotalPlayTimerHelper.setTask(() -> {
      if (PatchProxy.applyVoidWithListener(null, EpisodeCollectionHintPresenter.class, "3")) {
        return;
      }
      EventBus.getDefault().post(new FavoriteHintEvent());
      PatchProxy.onMethodExit(EpisodeCollectionHintPresenter.class, "3");
    } , configTimeLength);
  }
}
