/*
 * Reports a page show through ConanReporter each time the fragment's VisibleHelper calls
 * onVisible, passing the fragment held in the model. In onBind it takes the helper from the
 * AccountModel and adds its listener; onUnbind removes that same listener instance. When the model
 * has no helper, neither step happens and nothing is reported.
 */
package com.kwai.theater.component.mine.account.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.mine.account.mvp.AccountModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class AccountVisiblePresenter extends Presenter {
    public AccountModel accountModel;
    public VisibleHelper visibleController;
    public final VisibleListener visibleListener = new VisibleCallback() {
        @Override
        public void onVisible() {
            ConanReporter.reportPageShow(accountModel.accountView);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        accountModel = (AccountModel) getCallerContext();
        visibleController = accountModel.visibleController;
        if (visibleController != null) {
            visibleController.addListener(visibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibleController != null) {
            visibleController.removeListener(visibleListener);
        }
    }
}
