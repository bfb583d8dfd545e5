/*
 * Shows or hides the audit-failed hint layout on the profile-editing screen. The view is looked up
 * once in onCreate, and its visibility is set on each bind from the user status in the caller
 * context.
 */
package com.kwai.theater.component.mine.edit.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter;
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingCallerContext;
import com.kwai.theater.framework.core.model.TubeUserInfo;

import org.jetbrains.annotations.Nullable;

public final class ProfileEditingAuditingPresenter extends ProfileEditingBasePresenter {
    @Nullable
    private ViewGroup mAuditedFailedLayout;

    @Override
    public void onBind() {
        super.onBind();
        // If the layout id was not found in onCreate, binding leaves everything untouched.
        ViewGroup viewGroup = this.mAuditedFailedLayout;
        if (viewGroup != null) {
            ProfileEditingCallerContext mCallerContext = getMCallerContext();
            int visibility = View.VISIBLE;
            TubeUserInfo tubeUserInfo;
            // The layout is visible only when the context and its user info are both non-null and
            // status equals 2. A null anywhere in the chain, or a status of 1, makes it GONE.
            boolean auditedFailed = mCallerContext != null && (tubeUserInfo = mCallerContext.mTubeUserInfo) != null
                    && tubeUserInfo.status == 2;
            if (!auditedFailed) {
                visibility = View.GONE;
            }
            viewGroup.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mAuditedFailedLayout = (ViewGroup) findViewById(R.id.audited_failed_hint_layout);
    }
}
