/*
 * Logs a page-show event on creation, using the view field of the third-party login state model,
 * at most once per presenter instance.
 */
package com.kwai.theater.component.login.presenter;

import com.kwai.theater.component.login.mvp.ThirdLoginState;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class LoginPageReportPresenter extends Presenter {
    public boolean reported = false;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        super.onCreate();
        ThirdLoginState model = (ThirdLoginState) getModel();
        if (!this.reported) {
            ConanReporter.reportPageShow(model.view);
        }
        // The flag is set after the check in every case, so only the first onCreate reports.
        this.reported = true;
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onDestroy() {
        super.onDestroy();
    }
}
