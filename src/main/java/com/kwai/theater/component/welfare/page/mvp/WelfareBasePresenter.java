/*
 * Base class for welfare page presenters; on bind it keeps the caller context as a
 * WelfareCallerContext so subclasses can read shared state without casting.
 */
package com.kwai.theater.component.welfare.page.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class WelfareBasePresenter extends Presenter {

    public WelfareCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, WelfareBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Presenters must be bound with a WelfareCallerContext, or this cast throws
        // ClassCastException; it runs after super.onBind so the framework's context is available.
        this.mCallerContext = (WelfareCallerContext) getCallerContext();
    }
}
