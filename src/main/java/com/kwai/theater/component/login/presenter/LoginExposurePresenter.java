/*
 * Reports an exposure event built from the login model's exposureParams on the first bind of this
 * presenter instance. The reported flag stays set afterwards, so any later bind skips the report.
 */
package com.kwai.theater.component.login.presenter;

import com.kwai.theater.component.login.mvp.LoginModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class LoginExposurePresenter extends Presenter {
    public boolean reported = false;

    @Override
    public void onBind() {
        super.onBind();
        LoginModel model = (LoginModel) getCallerContext();
        if (!reported) {
            ConanReporter.reportExposure(model.exposureParams);
        }
        reported = true;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
