/*
 * Reports each time the account view becomes visible, using the controller held by the shared
 * AccountMvpModel. onBind reads the model and registers a listener on its controller, and onUnbind
 * removes that same listener. Nothing is registered when the model has no controller.
 */
package com.kwai.theater.component.mine.account.presenter;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.mine.account.mvp.AccountMvpModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibilityListener;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class AccountVisibilityPresenter extends Presenter {
    public AccountMvpModel accountModel;
    public VisibilityController visibilityHelper;
    public final VisibleListener visibleListener = new VisibilityListener() {
        @Override
        public void onVisible() {
            // baseState is read when the view becomes visible, so the value the model holds at
            // that moment is reported.
            ConanReporter.reportVisible(accountModel.baseState);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        accountModel = (AccountMvpModel) getModel();
        visibilityHelper = accountModel.visibleController;
        if (visibilityHelper != null) {
            visibilityHelper.addListener(visibleListener);
        }

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibilityHelper != null) {
            visibilityHelper.removeListener(visibleListener);
        }
    }
}
