/*
 * Base class for the page-level preference presenters. During onBind it stores getCallerContext()
 * in a public field, giving subclasses a typed PreferenceCallerContext.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.mine.preference.mvp.PreferenceCallerContext;

public class PreferenceBasePresenter
        extends RecyclerViewBasePresenter<UserPreferenceCategory, PreferenceCallerContext> {

    public PreferenceCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PreferenceBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The field stays null until this runs, so subclasses call super.onBind before they use
        // it.
        this.mCallerContext = getCallerContext();
    }
}
