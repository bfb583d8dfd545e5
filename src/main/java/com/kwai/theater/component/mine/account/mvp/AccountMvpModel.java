/*
 * Holds state shared by the account presenters: a result object, a pending-login flag and an
 * optional visibility controller, which is released on destroy.
 */
package com.kwai.theater.component.mine.account.mvp;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.core.mvp.BasePresenter;

public class AccountMvpModel extends BasePresenter {
    public AdResult baseState;
    public boolean pendingLogin;
    public VisibilityController visibleController;
    @Override
    public void onDestroy() {
        if (visibleController != null) {
            visibleController.release();
        }
    }
}
