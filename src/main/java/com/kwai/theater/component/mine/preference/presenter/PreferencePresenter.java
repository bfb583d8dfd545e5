/*
 * Base presenter for the preference page: onBind casts the caller context to PreferenceModel and
 * stores it in preferenceState, so subclasses can read it only after calling super.onBind.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.preference.mvp.PreferenceModel;

public class PreferencePresenter extends BaseMvpPresenter<UserPreferenceInfo, PreferenceModel> {
    public PreferenceModel preferenceState;

    @Override
    public void onBind() {
        super.onBind();
        preferenceState = (PreferenceModel) getCallerContext();
    }
}
