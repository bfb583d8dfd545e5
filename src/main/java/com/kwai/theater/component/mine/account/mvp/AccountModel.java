/*
 * Shared state handed to the account presenters as their caller context: the hosting fragment, the
 * loaded flag checked in onBind, and the VisibleHelper, which release() frees when one is set.
 */
package com.kwai.theater.component.mine.account.mvp;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class AccountModel extends BaseModel {
    public BaseFragment accountView;
    public boolean loaded;
    public VisibleHelper visibleController;
    
    @Override
    public void release() {
        if (visibleController != null) {
            visibleController.release();
        }
    }
}
