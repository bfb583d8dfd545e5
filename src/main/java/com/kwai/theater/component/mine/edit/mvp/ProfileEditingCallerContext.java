/*
 * Holds the state that profile-editing presenters share: the hosting fragment, a page-visibility
 * helper and two TubeUserInfo fields, one loaded and one for editing. Release frees only the
 * visibility helper.
 */
package com.kwai.theater.component.mine.edit.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class ProfileEditingCallerContext extends CallerContext {
    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public TubeUserInfo mTubeUserInfo;
    public TubeUserInfo mTubeUserInfoForEditing;

    @Override
    public void release() {
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        // This check lets release run when no visibility helper was ever assigned.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
