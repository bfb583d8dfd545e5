/*
 * Reports the page show for the model's fragment the first time this presenter is bound. Later
 * binds skip it, because the flag is never reset.
 */
package com.kwai.theater.component.login.onKey.presenter;

import com.kwai.theater.component.login.onKey.mvp.OnKeyLoginModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.component.model.conan.ConanReporter;

public class OnKeyLoginPresenter extends Presenter {
    public boolean reported = false;

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be an OnKeyLoginModel, or the cast throws.
        OnKeyLoginModel model = (OnKeyLoginModel) getCallerContext();
        if (!reported) {
            ConanReporter.reportPageShow(model.pageInfo);
        }
        reported = true;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
