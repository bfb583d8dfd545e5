/*
 * Base for styles that add a view built by the caller near the bottom of a dialog's root layout.
 * apply asks the subclass's createInsertView for that view, passing the dialog, an inflater from
 * the root's context and the root. It inserts the view just before the last child when that child
 * is the button row, and otherwise appends it. Before inserting, it zeroes the last child's top
 * margin.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public abstract class AdjustInsertBottomContent implements AdjustStyle<KSDialog> {
    @NotNull
    public abstract View createInsertView(@NotNull Popup popup, @NotNull LayoutInflater inflater, @NotNull ViewGroup root);

    @Override
    public void apply(@NotNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustInsertBottomContent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(target, "target");
        View popupView = target.getPopupView();

        // A popup view that is not a ViewGroup, including null, cannot take children, so the call
        // ends.
        ViewGroup rootView = popupView instanceof ViewGroup ? (ViewGroup) popupView : null;
        if (rootView == null) {
            return;
        }

        // Index of the last child. An empty root gives -1, and the call stops without inserting
        // anything.
        int insertIndex = rootView.getChildCount() - 1;
        if (insertIndex < 0) {
            return;
        }

        // 最后一个子View不是button时，插入到末尾
        View lastChild = rootView.getChildAt(insertIndex);
        if (lastChild == null || lastChild.getId() != R.id.button) {
            // -1 tells addView to append. Example: children [title, body, button] keep index 2, so
            // the new view lands between body and button; with [title, body] it goes after body.
            insertIndex = -1;
        }

        // 将最后一个子View的topMargin置为0
        ViewGroup.LayoutParams layoutParams = lastChild != null ? lastChild.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams marginLayoutParam = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (marginLayoutParam != null) {
            marginLayoutParam.topMargin = 0;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(popupView.context)");
        rootView.addView(createInsertView(target, layoutInflater, rootView), insertIndex);
    }
}
