/*
 * Stores a UI describe on a root presenter, allowed only while that presenter is marked root and
 * still in INIT state.
 */
package com.smile.gifmaker.mvps.presenter;

import com.kwai.component.IUIDescribe;

public class PresenterRootHelper {
    public static void attachRootUIDescribe(PresenterV2 root, IUIDescribe rootUIDescribe) {
        if (root.mIsRoot && root.mState == PresenterStateMachine.PresenterState.INIT) {
            root.mRootUIDescribe = rootUIDescribe;
        } else {
            // Non-root presenters, or roots already past INIT, are rejected.
            throw new RuntimeException(root.getClass().getName() + " 不是INIT状态的根节点Presenter");
        }
    }
}
