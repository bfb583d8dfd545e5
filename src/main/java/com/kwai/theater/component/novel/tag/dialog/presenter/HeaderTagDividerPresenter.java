/*
 * Makes a divider view visible in a header. doBindView looks up the child with id divider under
 * the root view and keeps it, and onBind, which needs that view already stored, sets it to
 * VISIBLE. Each method first hands the call to PatchProxy and skips its own body when that returns
 * true.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter;
import com.kwai.theater.component.novel.home.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class HeaderTagDividerPresenter extends WrapperPresenter {

    /**
     * Assigned only in doBindView and read in onBind.
     */
    private View divider;

    @Override
    public void doBindView(@NotNull final View rootView) {
        // When PatchProxy reports true, the body is skipped, including the super call.
        if (PatchProxy.applyVoidOneRefs(rootView, this, HeaderTagDividerPresenter.class,"1")) {
            return;
        }
        // Fails at once if rootView is null.
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        super.doBindView(rootView);
        View findViewById = rootView.findViewById(R.id.divider);
        // findViewById gives null when the layout has no divider id. This check then throws, so
        // the failure happens during view binding rather than later in onBind.
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.divider)");
        this.divider = findViewById;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HeaderTagDividerPresenter.class,"2")) {
            return;
        }
        super.onBind();
        View view = this.divider;
        // Reached if onBind runs before doBindView has stored the view. The Kotlin helper throws
        // UninitializedPropertyAccessException naming divider.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("divider");
            view = null;
        }
        view.setVisibility(View.VISIBLE);
    }

}
