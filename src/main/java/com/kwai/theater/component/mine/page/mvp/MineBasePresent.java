/*
 * Base presenter for the mine page that, once bound, keeps the caller context cast to
 * MineNewCallerContext in a public field for subclasses to read.
 */
package com.kwai.theater.component.mine.page.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class MineBasePresent extends Presenter {

    public MineNewCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, MineBasePresent.class, "1")) {
            super.onBind();
            mCallerContext = (MineNewCallerContext) getCallerContext();
        }
    }
}
