/*
 * Logs a page-show event when the presenter is created, using the report data from its one-key
 * login model, at most once per presenter instance.
 */
package com.kwai.theater.component.login.onKey.presenter;

import com.kwai.theater.component.login.onKey.mvp.OnKeyModel;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;

public class OnKeyPresenter extends Presenter {
    /**
     * Guards the page-show report, so a second onCreate on the same instance does not log it
     * again.
     */
    public boolean reported = false;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        super.onCreate();
        OnKeyModel model = (OnKeyModel) getModel();
        if (!this.reported) {
            ConanReporter.reportPageShow(model.reportData);
        }
        this.reported = true;
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onDestroy() {
        super.onDestroy();
    }
}
