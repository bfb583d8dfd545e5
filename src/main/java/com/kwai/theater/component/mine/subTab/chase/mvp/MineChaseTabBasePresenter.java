/*
 * Base presenter for the chase tab: on bind it casts the framework caller context to
 * MineChaseTabCallerContext and keeps it in mCallerContext for subclasses.
 */
package com.kwai.theater.component.mine.subTab.chase.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineChaseTabBasePresenter extends Presenter {

    public MineChaseTabCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineChaseTabBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCallerContext = (MineChaseTabCallerContext) getCallerContext();
    }
}
