/*
 * Handles the privacy agreement dialog opened by a phone login click. Accepting marks the
 * presenter agreed, shows the checked box for the current theme and resumes quick phone login with
 * the listener's stored values. Cancelling reverts to the unchecked box.
 */
package com.kwai.theater.component.login.onKey.presenter;

import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginIcons;

public class PhoneLoginCallback implements LoginCancelableCallback {
    public final PhoneLoginClickListener clickListener;

    public PhoneLoginCallback(PhoneLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // com.kwai.theater.component.api.login.LoginCancelableCallback
    public void onSuccess() {
        KwaiLoginPresenter.setAgreed(clickListener.presenter, true);
        KwaiLoginPresenter.getAgreementCheckBox(clickListener.presenter).setImageResource(
                ThemeUtils.isDarkMode() ? LoginIcons.checkboxCheckedDark : LoginIcons.checkboxChecked);
        // This passes true, matching the already-agreed path in PhoneLoginClickListener and
        // differing from the false that KwaiLoginCallback passes.
        KwaiLoginPresenter.startLoadingAnim(clickListener.presenter, true);
        KwaiLoginPresenter.beginQuickPhoneLogin(clickListener.presenter, clickListener.firstValue, clickListener.secondValue);
    }

    @Override // com.kwai.theater.component.api.login.LoginCancelableCallback
    public void onCancel() {
        // With agreement cleared, the next phone login click shows the dialog again.
        KwaiLoginPresenter.setAgreed(clickListener.presenter, false);
        KwaiLoginPresenter.getAgreementCheckBox(clickListener.presenter).setImageResource(
                ThemeUtils.isDarkMode() ? LoginIcons.checkboxUncheckedDark : LoginIcons.checkboxUnchecked);
    }
}
