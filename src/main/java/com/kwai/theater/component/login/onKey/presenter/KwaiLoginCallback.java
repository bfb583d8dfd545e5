/*
 * Handles the privacy agreement dialog opened by a Kwai login click. Accepting marks the presenter
 * agreed, shows the checked box for the current theme and resumes quick phone login with the
 * listener's stored values. Cancelling reverts to the unchecked box.
 */
package com.kwai.theater.component.login.onKey.presenter;

import com.kwai.theater.component.api.login.LoginCancelableCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.login.LoginIcons;

public class KwaiLoginCallback implements LoginCancelableCallback {
    public final KwaiLoginClickListener clickListener;

    public KwaiLoginCallback(KwaiLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // com.kwai.theater.component.api.login.LoginCancelableCallback
    public void onSuccess() {
        KwaiLoginPresenter.setAgreed(clickListener.presenter, true);
        KwaiLoginPresenter.getAgreementCheckBox(clickListener.presenter).setImageResource(
                ThemeUtils.isDarkMode() ? LoginIcons.checkboxCheckedDark : LoginIcons.checkboxChecked);
        // This passes the same false flag as the already-agreed path in KwaiLoginClickListener, so
        // accepting the dialog continues exactly as a click after agreeing would.
        KwaiLoginPresenter.startLoadingAnim(clickListener.presenter, false);
        KwaiLoginPresenter.beginQuickPhoneLogin(clickListener.presenter, clickListener.firstValue, clickListener.secondValue);
    }

    @Override // com.kwai.theater.component.api.login.LoginCancelableCallback
    public void onCancel() {
        // Cancelling leaves the presenter not agreed, so the next click opens the dialog again.
        KwaiLoginPresenter.setAgreed(clickListener.presenter, false);
        KwaiLoginPresenter.getAgreementCheckBox(clickListener.presenter).setImageResource(
                ThemeUtils.isDarkMode() ? LoginIcons.checkboxUncheckedDark : LoginIcons.checkboxUnchecked);
    }
}
