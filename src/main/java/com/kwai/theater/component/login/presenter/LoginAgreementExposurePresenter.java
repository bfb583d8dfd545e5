/*
 * Reports an exposure event built from the agreement model's agreementParams on the first bind of
 * this presenter instance. The reported flag stays set afterwards, so later binds of the same
 * instance send nothing.
 */
package com.kwai.theater.component.login.presenter;

import com.kwai.theater.component.login.mvp.LoginAgreementModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class LoginAgreementExposurePresenter extends Presenter {
    public boolean reported = false;

    @Override
    public void onBind() {
        super.onBind();
        LoginAgreementModel model = (LoginAgreementModel) getCallerContext();
        if (!reported) {
            ConanReporter.reportExposure(model.agreementParams);
        }
        reported = true;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
