/*
 * Presets for bottom-panel variants. Three of them bind a fixed layout through
 * OnBottomViewStateCallback, and one keeps the caller's own view-state callback by wrapping it in
 * OnCustomerProxyStateCallback. Each chains adjust styles, the shared animated view id and the
 * bottom in and out animator providers onto the given builder and returns it cast to the caller's
 * type. Button-bold is added before title-bold here, and the custom preset omits button-bold.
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
import com.kwai.library.widget.popup.dialog.callback.OnCustomerProxyStateCallback;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * Stateless holder of static presets; the custom preset reads the builder's current callback, so
 * it must run after the caller sets one.
 */
@API(level = APIAccessLevel.PUBLIC)
public class BottomPanelBuilderFactory {
    /**
     * 底部大图弹窗 ui
     *
     * 底部大图
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelBigIconStyle(@NonNull T builder) {
        // The only panel preset that sets icon options and delayed image loading. The two radius
        // resources round the top corners and the zeros keep the bottom square.
        return (T) builder
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setIconScaleType(ImageView.ScaleType.FIT_XY)
                .setIconPlaceHolder(R.drawable.widget_bottom_panel_icon_placeholder)
                //指定图片的四个角的圆角效果, 从左上开始, 顺时针
                .setIconRadius(
                        R.dimen.widget_bottom_panel_radius,
                        R.dimen.widget_bottom_panel_radius,
                        0,
                        0
                )
                .setDelayLoadImage(true)// 延时加载图片
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_panel_layout_big_icon))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部圆角按钮弹窗 ui
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelRoundBtnStyle(@NonNull T builder) {
        // Binds the small-icon single-button panel layout and, unlike the dialog factory's
        // small-icon single-button preset, does not call setAddToWindow.
        return (T) builder
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_panel_layout_small_icon_single_btn))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部文本弹窗 ui
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelTextStyle(@NonNull T builder) {
        // Text-only panel; it differs from the round-button preset only in the layout resource.
        return (T) builder
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_panel_layout_text))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

    /**
     * 底部自定义 ui, 包装 builder 已设置的 OnViewStateCallback
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelCustomerStyle(@NonNull T builder) {
        // Java evaluates builder.getOnViewStateCallback() before setOnViewStateCallback runs, so
        // the proxy wraps the callback set earlier, or the builder's prior value if none was set.
        // Applying this preset twice nests one proxy inside another.
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnCustomerProxyStateCallback(builder.getOnViewStateCallback()))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }

}
