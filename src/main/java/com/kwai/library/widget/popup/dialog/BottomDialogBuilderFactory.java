/*
 * Presets that turn a caller's KSDialog.Builder into one of five bottom-dialog variants by
 * chaining setters on it and returning the result typed as the caller's own builder subclass. Each
 * preset adds the same three adjust styles. Each also hands OnBottomViewStateCallback a
 * variant-specific layout and wires the shared animated view id with the bottom in and out
 * animator providers. The variants differ in layout, in the icon settings of the big-icon preset,
 * and in the single-button small-icon preset adding to the window.
 */
package com.kwai.library.widget.popup.dialog;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.PopupAnimatorFactory;
import com.kwai.library.widget.popup.dialog.adjust.AdjustButtonBoldStyle;
import com.kwai.library.widget.popup.dialog.adjust.AdjustCloseIconHotspotStyle;
import com.kwai.library.widget.popup.dialog.adjust.AdjustTitleBoldStyle;
import com.kwai.library.widget.popup.dialog.callback.OnBottomViewStateCallback;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Holds only static methods and no fields, and every preset works on the builder it is given.
 * Whether a preset's setters or the caller's own calls win depends on which runs last.
 */
@API(level = APIAccessLevel.PUBLIC)
public class BottomDialogBuilderFactory {
    /**
     * 底部大图弹窗样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogBigIconStyle(@NonNull T builder) {
        // The chain's result is cast to T, which is erased, so the cast is unchecked here and
        // holds only while the chained setters return that same object. Only this preset in the
        // class sets icon options. FIT_XY stretches the image to the view's bounds without keeping
        // its aspect ratio, and the two leading radius arguments set the rounded corners while the
        // zeros leave the other two square.
        return (T) builder
                // 通用调整样式，具体内容可以参照代码
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                // 设置图片 scaleType
                .setIconScaleType(ImageView.ScaleType.FIT_XY)
                // 设置默认的 placeHolder
                .setIconPlaceHolder(R.drawable.widget_bottom_dialog_icon_placeholder)
                // 只设置 top 的圆角
                .setIconRadius(
                        R.dimen.widget_bottom_dialog_radius,
                        R.dimen.widget_bottom_dialog_radius,
                        0,
                        0
                )
                // 指定 view layout layout_big_icon 作为自定义显示
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_dialog_layout_big_icon))
                // 执行动画的 View 的 id
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                // 弹窗展示的进动画
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                // 弹窗取消的出动画
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部单按钮样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogSingleBtnStyle(@NonNull T builder) {
        // Shares the adjust styles and animation wiring of the big-icon preset but sets no icon
        // scale type, placeholder or radius, so earlier caller values for those stay as they were.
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
     * 底部文本双按钮样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogTwoBtnTextStyle(@NonNull T builder) {
        // Text-only two-button variant; only the layout given to OnBottomViewStateCallback differs
        // from the other presets' shared chain.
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
     * 底部小图双按钮样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogTwoBtnSmallIconStyle(@NonNull T builder) {
        // Small-icon two-button variant; it sets no icon scale type, placeholder or corner radius,
        // leaving those to the caller.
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
     * 底部单按钮小图样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomDialogSingleBtnSmallIconStyle(@NonNull T builder) {
        // The only preset here that calls setAddToWindow(true); the other four leave that option
        // as the builder already has it.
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
}
