package com.kwai.theater.component.login.onKey.presenter;

import android.app.Activity;
import android.view.View;

import com.kwai.theater.component.api.login.CancelCallback;
import com.kwai.theater.component.login.LoginImageRes;
import com.kwai.theater.component.login.privacy.PrivacyPolicyDialog;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ScreenUtils;

/**
 * Handles a tap on the phone login button in the same way as the quick login listener, except that
 * it logs the button's own text and passes true to the loading-state update. Fast repeat taps and
 * taps during a login are ignored. With the agreement checked it fetches the phone token at once.
 * Otherwise the privacy dialog decides: accepting ticks the box and fetches, while cancelling
 * unticks it.
 */
public class TelephoneLoginClickListener implements View.OnClickListener {
    public final String appId;
    public final String token;
    public final OnKeyLoginPresenter presenter;

    public TelephoneLoginClickListener(OnKeyLoginPresenter presenter, String appId, String token) {
        this.presenter = presenter;
        this.appId = appId;
        this.token = token;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View it) {
        if (ScreenUtils.isFastClick() || OnKeyLoginPresenter.isLoggingIn(this.presenter)) {
            return;
        }
        // The report label comes from the phone button's current text, read at tap time.
        OnKeyLoginPresenter.invokeReportPhoneLogin(this.presenter, "TUBE_TELEPHONE_LOGIN_BUTTON", OnKeyLoginPresenter.getPhoneLoginButton(this.presenter).getText().toString(), "QUICK_PHONE");
        if (OnKeyLoginPresenter.isAgreementChecked(this.presenter)) {
            OnKeyLoginPresenter.invokeUpdateLoadingState(this.presenter, true);
            OnKeyLoginPresenter.invokeFetchPhoneToken(this.presenter, this.appId, this.token);
            return;
        }
        // The dialog needs an activity; if the presenter has none, the user only gets a toast and
        // nothing is fetched.
        Activity activity = this.presenter.getActivity();
        if (activity != null) {
            PrivacyPolicyDialog.showDialog(activity, new CancelCallback() {
                @Override // com.kwai.theater.component.api.login.CancelCallback
                public void onCancel() {
                    OnKeyLoginPresenter.setAgreementChecked(TelephoneLoginClickListener.this.presenter, false);
                    // Cancelling keeps the agreement unchecked, resets the icon to match, and
                    // starts no token fetch.
                    OnKeyLoginPresenter.getAgreementCheckBox(TelephoneLoginClickListener.this.presenter).setImageResource(LoginImageRes.agreementUnchecked);
                }

                @Override // com.kwai.theater.component.api.login.CancelCallback
                public void onSuccess() {
                    OnKeyLoginPresenter.setAgreementChecked(TelephoneLoginClickListener.this.presenter, true);
                    OnKeyLoginPresenter.getAgreementCheckBox(TelephoneLoginClickListener.this.presenter).setImageResource(LoginImageRes.agreementChecked);
                    OnKeyLoginPresenter.invokeUpdateLoadingState(TelephoneLoginClickListener.this.presenter, true);
                    OnKeyLoginPresenter.invokeFetchPhoneToken(TelephoneLoginClickListener.this.presenter, TelephoneLoginClickListener.this.appId, TelephoneLoginClickListener.this.token);
                }
            });
        } else {
            ToastUtils.show("请先阅读并同意协议");
        }
    }
}
