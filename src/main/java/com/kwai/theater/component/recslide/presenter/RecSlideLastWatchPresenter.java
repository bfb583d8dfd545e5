/*
 * Shows a last-watch popup at most once per bind when a ShowLastWatchEvent arrives while the page
 * is selected. After the popup is shown, the handler unregisters itself and cancels further
 * delivery of the event.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class RecSlideLastWatchPresenter extends HomePresenterBase {

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ShowLastWatchEvent showLastWatchEvent) {
        if (!callerContext.pageState.isSelected()) {
            return;
        }
        int intItem = SdkConfigManager.getIntConfig(ConfigList.CONTINUED_WATCH_TUBE_STYLE);
        // Only config values 3 and 4 lead to a popup; any other value leaves the presenter
        // registered for later events.
        if (intItem != 3 && intItem != 4) {
            return;
        }
        new com.kwai.theater.component.recslide.lastwatch.LastWatchPopupHelper().show(getActivity(), showLastWatchEvent.isDemote(), callerContext.homeFragment, intItem, showLastWatchEvent.getTubeInfo());
        EventBus.getDefault().unregister(this);
        // Allowed because this subscriber uses the default posting thread mode; lower-priority
        // subscribers then do not receive the event.
        EventBus.getDefault().cancelEventDelivery(showLastWatchEvent);
    }
}
