/*
 * Lets a caller set a root presenter's UI describe before it is created; create later copies it
 * into the presenter context for doBindUI.
 */
package com.smile.gifmaker.mvps.presenter;

import com.kwai.component.IUIDescribe;

public class PresenterRootBinder {

    /**
     * 根节点绑定UIDescribe
     *
     * @param presenterV2  根节点Presenter
     * @param describeUI   UIDescribe
     */
    public static void bindRootUIDescribe(PresenterV2 presenterV2, IUIDescribe describeUI) {
        // Only a root still in INIT may take it, so a child or an already created presenter
        // throws.
        if (!presenterV2.mIsRoot || presenterV2.mState != PresenterStateMachine.PresenterState.INIT) {
            throw new RuntimeException(presenterV2.getClass().getName() + " 不是INIT状态的根节点Presenter");
        }

        presenterV2.mRootUIDescribe = describeUI;
    }
}
