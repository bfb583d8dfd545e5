/*
 * Starts quick phone login from the phone login button once the privacy agreement is accepted. It
 * follows the same guards as KwaiLoginClickListener but reports a different element and starts the
 * loading animation with true. If the user has not agreed, a PhoneLoginCallback carries the stored
 * values into the dialog and resumes the login on acceptance.
 */
package com.kwai.theater.component.login.onKey.presenter;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.component.login.privacy.PrivacyAgreementDialog;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ViewUtils2;

public class PhoneLoginClickListener implements View.OnClickListener {
    public final KwaiLoginPresenter presenter;
    public final String firstValue;
    public final String secondValue;

    public PhoneLoginClickListener(KwaiLoginPresenter presenter, final String firstValue, final String secondValue) {
        this.presenter = presenter;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (KwaiLoginPresenter.isLoggingIn(presenter)) {
            return;
        }
        // The click is reported before the agreement check, so it is counted even when it only
        // opens the dialog.
        KwaiLoginPresenter.reportElementClick(presenter, "TUBE_TELEPHONE_LOGIN_BUTTON",
                KwaiLoginPresenter.getPhoneText(presenter).getText().toString(), "QUICK_PHONE");
        if (!KwaiLoginPresenter.isAgreed(presenter)) {
            Activity activity = presenter.getActivity();
            if (activity != null) {
                PrivacyAgreementDialog.show(activity, new PhoneLoginCallback(this));
                return;
            } else {
                // With no activity there is nothing to host the dialog, so only a toast is shown
                // and login does not start.
                ToastUtils.showGlobalToast("请先阅读并同意协议");
                return;
            }
        }
        KwaiLoginPresenter.startLoadingAnim(presenter, true);
        KwaiLoginPresenter.beginQuickPhoneLogin(presenter, firstValue, secondValue);
    }
}
