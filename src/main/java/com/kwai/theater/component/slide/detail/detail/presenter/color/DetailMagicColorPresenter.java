/*
 * Saves each bound item's template into the IntroduceDetailBgManager singleton on every bind;
 * nothing is cleared on unbind, which only defers to the base class.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.color;

import android.annotation.SuppressLint;

import com.kwai.theater.component.base.detail.IntroduceDetailBgManager;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

public class DetailMagicColorPresenter extends DetailBasePresenter {

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        IntroduceDetailBgManager.getInstance().save(mCallerContext.mAdTemplate);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
