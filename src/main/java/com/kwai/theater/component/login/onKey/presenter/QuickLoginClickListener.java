/*
 * Handles a tap on the quick login button. Fast repeat taps and taps during a login already in
 * progress are dropped. Otherwise the click is logged with the hint text shown, then a phone token
 * is fetched with the stored appId and token. If the agreement box is unchecked, the privacy
 * dialog is shown first: accepting ticks the box and continues the fetch, while cancelling leaves
 * it unticked. With no activity available, the user only gets a toast asking them to read and
 * accept the agreement.
 */
package com.kwai.theater.component.login.onKey.presenter;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.component.api.login.CancelCallback;
import com.kwai.theater.component.login.LoginImageRes;
import com.kwai.theater.component.login.privacy.PrivacyPolicyDialog;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ScreenUtils;

public class QuickLoginClickListener implements View.OnClickListener {
    public final String appId;
    public final String token;
    public final OnKeyLoginPresenter presenter;

    public QuickLoginClickListener(OnKeyLoginPresenter presenter, String appId, String token) {
        this.presenter = presenter;
        this.appId = appId;
        this.token = token;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Returns before the report, so dropped taps leave no click log and start no fetch.
        if (ScreenUtils.isFastClick() || OnKeyLoginPresenter.isLoggingIn(this.presenter)) {
            return;
        }
        OnKeyLoginPresenter.invokeReportPhoneLogin(this.presenter, "TUBE_KWAI_LOGIN_BUTTON", OnKeyLoginPresenter.getLoginHintText(this.presenter).getText().toString(), "QUICK_PHONE");
        if (OnKeyLoginPresenter.isAgreementChecked(this.presenter)) {
            // Passes false to the loading-state update, unlike the telephone login button, which
            // passes true.
            OnKeyLoginPresenter.invokeUpdateLoadingState(this.presenter, false);
            OnKeyLoginPresenter.invokeFetchPhoneToken(this.presenter, this.appId, this.token);
            return;
        }
        Activity activity = this.presenter.getActivity();
        if (activity != null) {
            PrivacyPolicyDialog.showDialog(activity, new CancelCallback() {
                @Override // com.kwai.theater.component.api.login.CancelCallback
                public void onCancel() {
                    OnKeyLoginPresenter.setAgreementChecked(QuickLoginClickListener.this.presenter, false);
                    OnKeyLoginPresenter.getAgreementCheckBox(QuickLoginClickListener.this.presenter).setImageResource(LoginImageRes.agreementUnchecked);
                }

                @Override // com.kwai.theater.component.api.login.CancelCallback
                public void onSuccess() {
                    OnKeyLoginPresenter.setAgreementChecked(QuickLoginClickListener.this.presenter, true);
                    OnKeyLoginPresenter.getAgreementCheckBox(QuickLoginClickListener.this.presenter).setImageResource(LoginImageRes.agreementChecked);
                    // Runs the same steps as the already-checked path, but only after the user
                    // accepts in the dialog.
                    OnKeyLoginPresenter.invokeUpdateLoadingState(QuickLoginClickListener.this.presenter, false);
                    OnKeyLoginPresenter.invokeFetchPhoneToken(QuickLoginClickListener.this.presenter, QuickLoginClickListener.this.appId, QuickLoginClickListener.this.token);
                }
            });
        } else {
            ToastUtils.show("请先阅读并同意协议");
        }
    }
}
