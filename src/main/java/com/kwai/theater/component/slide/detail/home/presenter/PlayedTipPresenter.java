/*
 * Registers a play listener with the shared DetailEventDispatcher on bind and removes it on
 * unbind, and uses it to show a toast naming the tube the first time a start event carries tube
 * info.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

/**
 * Shows a one-time toast naming the tube that is playing, triggered on play start.
 */
public class PlayedTipPresenter extends HomePresenterBase {

    /**
     * Set only after a toast is shown and never reset in this class, so a rebound instance stays
     * silent.
     */
    public boolean toastShown;
    public final DetailPlayListener tipListener = new DetailPlayAdapter() {
        @Override
        public void onPlayStart(int position, DetailInfo data) {
            super.onPlayStart(position, data);
            // 只提示一次
            if (toastShown) {
                return;
            }
            // A start without tube info leaves toastShown false, so the next start that has tube
            // info still shows the tip.
            if (data.tubeInfo == null) {
                return;
            }
            ToastUtils.show(homeView.pageContext.getActivity(), "已为您播放《" + data.tubeInfo.name + "》");
            toastShown = true;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        DetailEventDispatcher.getInstance().addPlayListener(tipListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the same listener instance that onBind added stops tips from arriving after
        // unbind.
        DetailEventDispatcher.getInstance().removePlayListener(tipListener);
    }
}
