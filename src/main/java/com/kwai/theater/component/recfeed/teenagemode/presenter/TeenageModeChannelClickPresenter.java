/*
 * Wires the quit-teenage-mode entry of the teenage-mode feed: on creation the presenter finds
 * quit_teenage_mode_layout and makes a click on it open the teenage-mode password page through the
 * MineComponent obtained from ComponentsManager. onBind only defers to the base class.
 */
package com.kwai.theater.component.recfeed.teenagemode.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class TeenageModeChannelClickPresenter extends RecFeedBasePresenter {

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TeenageModeChannelClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TeenageModeChannelClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();

        View quitTeenageModeLayout = this.findViewById(R.id.quit_teenage_mode_layout);
        // The lookup and listener setup run in onCreate, not per bind, so the listener is attached
        // once per presenter.
        quitTeenageModeLayout.setOnClickListener(new DuplicatedClickListener(v -> {
            ComponentsManager.get(MineComponent.class).gotoTeenageModePwdSetActivity(getActivity(),true);
        }));
    }
}
