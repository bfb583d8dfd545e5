/*
 * Static presets that turn a KSDialog.Builder into one of several bottom-sheet dialog styles and
 * hand the same builder back, typed as the caller's subtype so chaining can go on. Each preset
 * first offers the call to PatchProxy under its own string key, and configures the builder itself
 * only when that returns the PatchProxyResult.class sentinel. The configuration always adds the
 * title-bold, button-bold and close-icon-hotspot adjust styles in that order, installs an
 * OnBottomViewStateCallback for a preset-specific layout, names the bottom anim view, and takes
 * the in and out animators from PopupAnimatorFactory.
 */
package com.kwai.theater.framework.popup.dialog;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustButtonBoldStyle;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCloseIconHotspotStyle;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustTitleBoldStyle;
import com.kwai.theater.framework.popup.dialog.callback.OnBottomViewStateCallback;

@API(level = APIAccessLevel.PUBLIC)
public class  BottomDialogBuilderFactory {

    /**
     * 底部弹出的窗 小头像 一个按钮
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogSingleBtnSmallIconStyle(@NonNull final T builder) {
        // Each method in this class passes a different key, so a hook can target one preset. The
        // builder is the single argument, and null is passed as the instance because the method is
        // static.
        Object result = PatchProxy.applyOneRefs(builder, null, BottomDialogBuilderFactory.class, "1");
        // The check compares by identity against the sentinel. Any other result, null included, is
        // returned unchanged through an unchecked cast, and the builder is left untouched.
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Besides the shared steps, this preset is the only one in the class that calls
        // setAddToWindow(true).
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setAddToWindow(true)
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_small_icon_single_btn))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部弹出的窗 小头像 两个按钮
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogTwoBtnSmallIconStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomDialogBuilderFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // This is the same chain as the single-button small-icon preset, except that it uses the
        // two-button layout and does not call setAddToWindow.
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_small_icon_two_btn))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部弹出的窗 文字 两个按钮
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogTwoBtnTextStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomDialogBuilderFactory.class, "3");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Only the layout resource separates this chain from the small-icon two-button one.
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_text_two_btn))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部弹出的窗 一个按钮
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogSingleBtnStyle(@NonNull final T builder) {
        // This preset uses key "5" while the big-icon preset below it uses "4". Keys follow no
        // declaration order, so they have to be matched by method, not by position.
        Object result = PatchProxy.applyOneRefs(builder, null, BottomDialogBuilderFactory.class, "5");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_single_btn))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部弹出的窗 大头像
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogBigIconStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomDialogBuilderFactory.class, "4");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // This preset alone also sets icon options. FIT_XY stretches the image to the view bounds
        // regardless of aspect ratio, and a placeholder drawable is set. setIconRadius receives
        // the radius dimension resource ID for its first two arguments and 0 for its last two.
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setIconScaleType(ImageView.ScaleType.FIT_XY)
                .setIconPlaceHolder(R.drawable.widget_bottom_dialog_icon_placeholder)
                .setIconRadius(R.dimen.widget_bottom_dialog_radius, R.dimen.widget_bottom_dialog_radius, 0, 0)
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_big_icon))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }
}
