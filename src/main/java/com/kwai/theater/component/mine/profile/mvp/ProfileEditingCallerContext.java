/*
 * Holds the state shared by the profile-editing presenters: the stored user info, a separate
 * user-info object that edits are written into, the host fragment, and that fragment's
 * page-visibility helper. release() frees the helper.
 */
package com.kwai.theater.component.mine.profile.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class ProfileEditingCallerContext extends CallerContext {
    /**
     * Reference data that presenters read for the audit status and for the fallback nickname. The
     * nickname presenter does not write to it.
     */
    public TubeUserInfo mTubeUserInfo;
    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Receives the user's edits. The nickname presenter writes nickName here on every text change.
     */
    public TubeUserInfo mTubeUserInfoForEditing;

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, ProfileEditingCallerContext.class, "1")) {
            return;
        }

        // The helper may never have been set, so release() tolerates null.
        if (this.mFragmentPageVisibleHelper != null) {
            this.mFragmentPageVisibleHelper.release();
        }
    }
}
