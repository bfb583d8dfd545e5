/*
 * Shows the permission page as an MVP fragment. It inflates its own layout, creates a fresh
 * PermissionCallerContext and attaches a PermissionPresenter to the root presenter, which leaves
 * the page's behavior to that presenter.
 */
package com.kwai.theater.component.mine.permission;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.permission.mvp.PermissionCallerContext;
import com.kwai.theater.component.mine.permission.presenter.PermissionPresenter;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PermissionFragment extends BaseMVPFragment<PermissionCallerContext> {

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_permission_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, PermissionFragment.class, "1")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            // In immersive mode the content would start under the status bar, so the top padding
            // equals its height; a 24 px bar gives 24 px of padding. The other three sides are set
            // to 0.
            view.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        }
    }

    @Override
    public PermissionCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, PermissionFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (PermissionCallerContext) result;
        }
        // A new context is made per call, so no state is shared between fragment instances.
        return new PermissionCallerContext();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, PermissionFragment.class, "3")) {
            return;
        }
        // PermissionPresenter is the only child added here.
        presenter.addPresenter(new PermissionPresenter());
    }
}
