/*
 * Binds like the parent presenter, then keeps the caller context cast to
 * MineHistoryTabCallerContext in mCallerContext. The field is null before onBind, and any other
 * context type throws ClassCastException.
 */
package com.kwai.theater.component.mine.subTab.history.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MineHistoryTabBasePresenter extends Presenter {

    public MineHistoryTabCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MineHistoryTabBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCallerContext = (MineHistoryTabCallerContext) getCallerContext();
    }
}
