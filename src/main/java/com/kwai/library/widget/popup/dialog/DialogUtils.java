/*
 * Shows a KSDialog from a caller's builder with one of the library's preset layouts, and supplies
 * the default enter and exit animations. Each show method adds its preset pieces to that builder
 * (title adjustment, list adapter, row layout) and then calls showDialog. showDialog adds the
 * general style, installs a LayoutViewStateCallback for the layout and shows the dialog. Every
 * public method except inflateDialogView first asks PatchProxy for a result and returns that
 * result instead whenever it is anything other than PatchProxyResult.class.
 */
package com.kwai.library.widget.popup.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.dialog.adapter.ListButtonAdapter;
import com.kwai.library.widget.popup.dialog.adapter.ListSimpleAdapter;
import com.kwai.library.widget.popup.dialog.adjust.AdjustGeneralStyle;
import com.kwai.library.widget.popup.dialog.adjust.AdjustTitleLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
@Deprecated
public class DialogUtils {
    private DialogUtils() {
    }

    @NonNull
    public static KSDialog showSimpleDialog(@NonNull KSDialog.Builder builder) {
        // PatchProxyResult.class means no replacement result; any other object is cast and
        // returned as the dialog, and the body below is skipped. The other methods open with the
        // same guard.
        Object result = PatchProxy.applyOneRefs(builder, null, DialogUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        // The caller's builder is changed in place: AdjustTitleLayout is added here, before the
        // AdjustGeneralStyle that showDialog appends.
        return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()), R.layout.dialog_layout_simple);
    }

    @NonNull
    public static KSDialog showInputDialog(@NonNull KSDialog.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, DialogUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()), R.layout.dialog_layout_input);
    }

    @NonNull
    public static KSDialog showBigIconDialog(@NonNull KSDialog.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, DialogUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()), R.layout.dialog_layout_big_icon);
    }

    @NonNull
    public static KSDialog showListDialog(@NonNull KSDialog.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, DialogUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        // The adapter keeps this same builder, so it reads the list items and callbacks from it as
        // rows are created and bound; each row inflates the item layout set here.
        return showDialog(builder.setAdapter(new ListSimpleAdapter(builder))
                .setListItemLayout(R.layout.dialog_list_item_view), R.layout.dialog_layout_list);
    }

    @NonNull
    public static KSDialog showListButtonDialog(@NonNull KSDialog.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, DialogUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        // Touching outside this dialog does not cancel it; a row click closes it, because
        // ListButtonAdapter dismisses the dialog after the callback.
        return showDialog((KSDialog.Builder) builder.setAdapter(new ListButtonAdapter(builder))
                .setListItemLayout(R.layout.dialog_list_button_item_view)
                .setCanceledOnTouchOutside(false), R.layout.dialog_layout_list_button);
    }

    /**
     * Sets the builder's view state callback to a LayoutViewStateCallback for layoutId and appends
     * AdjustGeneralStyle after any styles the caller added, then shows the dialog.
     */
    public static KSDialog showDialog(@NonNull KSDialog.Builder builder, @LayoutRes int layoutId) {
        Object result = PatchProxy.applyObjectInt(DialogUtils.class, "6", null, builder, layoutId);
        if (result != PatchProxyResult.class) {
            return (KSDialog) result;
        }
        return (KSDialog) builder.addAdjustStyles(new AdjustGeneralStyle())
                .setOnViewStateCallback(new LayoutViewStateCallback(layoutId))
                .show();
    }

    /**
     * Inflates the given dialog layout into the container without attaching it.
     */
    public static View inflateDialogView(int resLayoutRes, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the layout's root view is returned and the container only
        // supplies its layout params, so attaching the view is left to the caller.
        return inflater.inflate(resLayoutRes, container, false);
    }

    @NonNull
    public static PopupInterface.OnAnimatorCallback getDefaultInAnimator() {
        Object result = PatchProxy.apply(null, DialogUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }

        // Enter animation: over 300 ms with a decelerate factor of 1.5, the dialog view fades from
        // 0 to 1 and scales from 0.8 to 1 on both axes. Its parent, which must be a View, fades in
        // from 0 to 1 at the same time.
        return (view, callback) -> {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1);
            ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofFloat((View) view.getParent(), View.ALPHA, 0, 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, backgroundAlphaAnimator);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
            // callback is optional; when it is given, it is registered as the set's listener and
            // receives the animation's start and end events.
            if (callback != null) {
                animatorSet.addListener(callback);
            }
            animatorSet.start();
        };
    }

    /**
     * 出场动画
     */
    @NonNull
    public static PopupInterface.OnAnimatorCallback getDefaultOutAnimator() {
        Object result = PatchProxy.apply(null, DialogUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }

        // Exit animation: the reverse of the enter animation, alpha 1 to 0 and scale 1 to 0.8,
        // with the same interpolator but a shorter 240 ms.
        return (view, callback) -> {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0.8f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0.8f);
            ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofFloat((View) view.getParent(), View.ALPHA, 1, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, backgroundAlphaAnimator);

            animatorSet.setDuration(240);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
            if (callback != null) {
                animatorSet.addListener(callback);
            }
            animatorSet.start();
        };
    }
}
