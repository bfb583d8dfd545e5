/*
 * Helpers turn a KSDialog.Builder into a shown KSDialog by picking a layout resource and, for list
 * kinds, an adapter and item layout. Every kind then goes through showDialog. showDialog adds the
 * general style and a LayoutViewStateCallback that later inflates the chosen layout through
 * inflateDialogView. The two animator factories return callbacks that fade and scale the dialog
 * view and its parent, one for appearing and one for dismissing.
 */
package com.kwai.theater.framework.popup.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.adapter.ListButtonAdapter;
import com.kwai.theater.framework.popup.dialog.adapter.ListSimpleAdapter;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustGeneralStyle;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustTitleLayout;

@Deprecated
@API(level = APIAccessLevel.PUBLIC)
public class DialogUtils {

  private DialogUtils() {
  }

  @NonNull
  public static PopupInterface.OnAnimatorCallback getDefaultInAnimator() {
    // dialogView must already sit under a parent that is a View, since that parent is cast and
    // faded with it. All four animations run together for 300 ms on a decelerating curve, taking
    // the view from 0.8 scale and zero alpha to full size and opacity.
    return (dialogView, onAnimatorListener) -> {
      ObjectAnimator alpha = ObjectAnimator.ofFloat(dialogView, View.ALPHA, 0f, 1f);
      ObjectAnimator translateX = ObjectAnimator.ofFloat(dialogView, View.SCALE_X, 0.8f, 1f);
      ObjectAnimator translateY = ObjectAnimator.ofFloat(dialogView, View.SCALE_Y, 0.8f, 1f);
      ObjectAnimator bgAlpha = ObjectAnimator.ofFloat((View) dialogView.getParent(), View.ALPHA, 0f, 1f);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(alpha, translateX, translateY, bgAlpha);
      animatorSet.setDuration(300);
      animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
      // A null listener is skipped; otherwise it is attached to the whole set, not to one
      // animation.
      if (onAnimatorListener != null) animatorSet.addListener(onAnimatorListener);
      animatorSet.start();
    };
  }

  @NonNull
  public static PopupInterface.OnAnimatorCallback getDefaultOutAnimator() {
    // Mirrors the entrance with the same targets and curve, but the values are reversed to end at
    // 0.8 scale and zero alpha, and it runs for a shorter 240 ms.
    return (dialogView, onAnimatorListener) -> {
      ObjectAnimator alpha = ObjectAnimator.ofFloat(dialogView, View.ALPHA, 1f, 0f);
      ObjectAnimator translateX = ObjectAnimator.ofFloat(dialogView, View.SCALE_X, 1f, 0.8f);
      ObjectAnimator translateY = ObjectAnimator.ofFloat(dialogView, View.SCALE_Y, 1f, 0.8f);
      ObjectAnimator bgAlpha = ObjectAnimator.ofFloat((View) dialogView.getParent(), View.ALPHA, 1f, 0f);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(alpha, translateX, translateY, bgAlpha);
      animatorSet.setDuration(240);
      animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
      if (onAnimatorListener != null) animatorSet.addListener(onAnimatorListener);
      animatorSet.start();
    };
  }

  @NonNull
  public static KSDialog showListDialog(@NonNull KSDialog.Builder builder) {
    // The adapter is built from the same builder it is set on. The item layout set here is
    // separate from the dialog layout passed to showDialog.
    return showDialog(builder.setAdapter(new ListSimpleAdapter(builder))
            .setListItemLayout(R.layout.dialog_list_item_view), R.layout.dialog_layout_list);
  }

  @NonNull
  public static KSDialog showListButtonDialog(@NonNull KSDialog.Builder builder) {
    // This kind also turns off cancel-on-touch-outside, and the cast restores the KSDialog.Builder
    // type that showDialog takes.
    return showDialog((KSDialog.Builder) builder.setAdapter(new ListButtonAdapter(builder))
            .setListItemLayout(R.layout.dialog_list_button_item_view)
            .setCanceledOnTouchOutside(false), R.layout.dialog_layout_list_button);
  }

  @NonNull
  public static KSDialog showSimpleDialog(@NonNull KSDialog.Builder builder) {
    // The simple, input and big-icon kinds add a title layout adjustment ahead of the general
    // style and differ only in the layout resource.
    return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()),
            R.layout.dialog_layout_simple);
  }

  @NonNull
  public static KSDialog showInputDialog(@NonNull KSDialog.Builder builder) {
    return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()),
            R.layout.dialog_layout_input);
  }

  @NonNull
  public static KSDialog showBigIconDialog(@NonNull KSDialog.Builder builder) {
    return showDialog(builder.addAdjustStyles(new AdjustTitleLayout()),
            R.layout.dialog_layout_big_icon);
  }

  public static KSDialog showDialog(@NonNull KSDialog.Builder builder,
                                    @LayoutRes int layoutRes) {
    // The general style is appended after any styles the caller added. The view callback is set
    // before show() so the layout is known when the view is created.
    return (KSDialog) builder.addAdjustStyles(new AdjustGeneralStyle())
            .setOnViewStateCallback(new LayoutViewStateCallback(layoutRes))
            .show();
  }

  public static View inflateDialogView(@LayoutRes int layoutRes, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Because attachToRoot is false, container only supplies layout parameters and the returned
    // view is not attached to it.
    return inflater.inflate(layoutRes, container, false);
  }
}
