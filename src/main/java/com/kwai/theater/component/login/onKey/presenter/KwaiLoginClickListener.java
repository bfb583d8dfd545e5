/*
 * Starts quick phone login from the Kwai login button, but only after the privacy agreement is
 * accepted. A click is dropped if it comes too soon after another or while a login is running.
 * Otherwise the click is reported. If the user has not agreed yet, the agreement dialog is shown
 * with a KwaiLoginCallback that resumes the same login, so login starts either here or in that
 * callback.
 */
package com.kwai.theater.component.login.onKey.presenter;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.component.login.privacy.PrivacyAgreementDialog;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ViewUtils2;

public class KwaiLoginClickListener implements View.OnClickListener {
    public final KwaiLoginPresenter presenter;
    /**
     * Passed unchanged to beginQuickPhoneLogin, from here or from the callback.
     */
    public final String firstValue;
    public final String secondValue;

    public KwaiLoginClickListener(KwaiLoginPresenter presenter, final String firstValue, final String secondValue) {
        this.presenter = presenter;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils2.isFastClick()) {
            return;
        } else if (KwaiLoginPresenter.isLoggingIn(presenter)) {
            return;
        } else {
            KwaiLoginPresenter.reportElementClick(presenter, "TUBE_KWAI_LOGIN_BUTTON",
                    KwaiLoginPresenter.getKwaiLoginText(presenter).getText().toString(), "QUICK_PHONE");
            // The report above runs before this check, so a click that only opens the dialog is
            // still counted.
            if (!KwaiLoginPresenter.isAgreed(presenter)) {
                Activity activity = presenter.getActivity();
                if (activity != null) {
                    PrivacyAgreementDialog.show(activity, new KwaiLoginCallback(this));
                    return;
                } else {
                    // Without an activity no dialog can be shown, so the click ends with only a
                    // toast and no login.
                    ToastUtils.showGlobalToast("请先阅读并同意协议");
                    return;
                }
            }
            KwaiLoginPresenter.startLoadingAnim(presenter, false);
            KwaiLoginPresenter.beginQuickPhoneLogin(presenter, firstValue, secondValue);
        }
    }
}
