/*
 * Logs a page-show event on creation for the login page, passing the view field of the login MVP
 * model, at most once per instance.
 */
package com.kwai.theater.component.login.presenter;

import com.kwai.theater.component.login.mvp.LoginMvpModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class LoginReportPresenter extends Presenter {
    public boolean reported = false;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        super.onCreate();
        // The cast assumes the presenter was bound to a LoginMvpModel; any other model type throws
        // a ClassCastException here.
        LoginMvpModel model = (LoginMvpModel) getModel();
        if (!this.reported) {
            ConanReporter.reportPageShow(model.view);
        }
        this.reported = true;
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onDestroy() {
        super.onDestroy();
    }
}
