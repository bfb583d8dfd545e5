/*
 * Base presenter that, after binding, casts the generic caller context to RecHotCallerContext so
 * subclasses can read shared tab and pager state through mCallerContext.
 */
package com.kwai.theater.component.recslide.tab.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class RecHotBasePresenter extends Presenter {
    public RecHotCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecHotBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCallerContext = (RecHotCallerContext) getCallerContext();
    }
}
