/*
 * Shows the last-watch dialog from a sticky ShowLastWatchEvent once the home page is visible and
 * the continuedWatchTubeStyle config is 3 or 4. Registering in onBind makes EventBus hand over any
 * sticky event already posted. After the dialog is shown, the presenter unregisters and removes
 * the sticky event, so it is shown once. If either check fails, the event stays sticky and the
 * presenter stays registered.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.recslide.lastwatch.LastWatchDialog;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowLastWatchPresenter extends HomeBasePresenter{

    @Override
    public void onBind() {

        if (PatchProxy.applyVoid(this, ShowLastWatchPresenter.class, "2")) {
            return;
        }

        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {

        if (PatchProxy.applyVoid(this, ShowLastWatchPresenter.class, "1")) {
            return;
        }

        super.onCreate();
    }

    /**
     * The event is received as a sticky event and delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ShowLastWatchEvent event) {

        if (PatchProxy.applyVoidOneRefs(event, this, ShowLastWatchPresenter.class, "4")) {
            return;
        }

        // Returning here keeps both the registration and the sticky event, so a later delivery can
        // still show the dialog.
        if (!this.mCallerContext.mFragmentVisibleHelper.isPageVisible()) {
            return;
        }
        // Only styles 3 and 4 lead to the dialog, and the style value is passed on to it.
        int intConfig = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeStyle);
        if (intConfig != 3 && intConfig != 4) {
            return;
        }
        new LastWatchDialog().showDialog(getActivity(), event.getTubeInfo(), this.mCallerContext.mFragment, intConfig, event.getDemote());
        // Unregistering first and then clearing the sticky event stops this event from reaching
        // the presenter again or any later subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onUnbind() {

        if (PatchProxy.applyVoid(this, ShowLastWatchPresenter.class, "3")) {
            return;
        }

        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
