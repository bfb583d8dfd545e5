/*
 * On bind, first resets the play-page preferences if they were last reset on another day. It then
 * asks CollectionHintHelper for a delay and posts a FavoriteMarker event on the home state's task
 * handler after that delay. It never schedules when the delay is zero or less.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.base.favorite.FavoriteMarker;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.utility.DateUtils;

public final class CollectionHintPresenter extends HomePresenterBase {
    @Override
    public void onBind() {
        super.onBind();
        clearTimeIfNeeded();
        long delay = CollectionHintHelper.instance.getDelayMillis(false);
        // A non-positive delay means no hint is scheduled.
        if (delay <= 0) {
            return;
        }

        this.homeView.homeState.taskHandler.postDelayed(CollectionHintPresenter::notifyFavorite, delay);
    }

    public static final void notifyFavorite() {
        // Broadcasts on the default EventBus, so any FavoriteMarker subscriber receives it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FavoriteMarker());
    }

    // Clears the play page preferences once per day
    public final void clearTimeIfNeeded() {
        final String SP_ID = "th_sp_play_page_control";
        final String NEW_KEY = "clearTime";

        String cachedTime = AppUtils.getString(SP_ID, NEW_KEY, "");

        if (!TextUtils.equals(cachedTime, DateUtils.getToday())) {
            // Clearing wipes the whole preferences file, including the clearTime key, so the date
            // must be written back after the clear. Otherwise the next check would clear again.
            AppUtils.clear(SP_ID);
            AppUtils.putString(SP_ID, NEW_KEY, DateUtils.getToday());
        }
    }
}
