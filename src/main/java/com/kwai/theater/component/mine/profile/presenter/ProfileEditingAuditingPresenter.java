/*
 * Shows the audit-failed hint layout when the shared user info has status 2 and hides it
 * otherwise. The view is looked up once in onCreate, which must run first, and its visibility is
 * recomputed on every bind.
 */
package com.kwai.theater.component.mine.profile.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingCallerContext;

import org.jetbrains.annotations.Nullable;

public final class ProfileEditingAuditingPresenter extends ProfileEditingBasePresenter {

    @Nullable
    private ViewGroup mAuditedFailedLayout;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ProfileEditingAuditingPresenter.class, "1")) {
            return;
        }

        super.onCreate();
        this.mAuditedFailedLayout = (ViewGroup) findViewById(R.id.audited_failed_hint_layout);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ProfileEditingAuditingPresenter.class, "2")) {
            return;
        }
        super.onBind();
        ViewGroup auditedFailedLayout = this.mAuditedFailedLayout;
        // If the layout has no such view, binding leaves the hint untouched.
        if (auditedFailedLayout != null) {
            ProfileEditingCallerContext context = getMCallerContext();
            // Any missing link counts as not failed: no context, no user info, or any status other
            // than 2. For example, status 0 or a null mTubeUserInfo both hide the hint.
            boolean isAuditFailed = context != null && context.mTubeUserInfo != null && context.mTubeUserInfo.status == 2;
            auditedFailedLayout.setVisibility(isAuditFailed ? View.VISIBLE : View.GONE);
        }
    }
}
