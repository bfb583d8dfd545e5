/*
 * Static presets that configure a KSDialog.Builder as a bottom panel and return that builder as
 * the caller's subtype. Like the dialog presets, each method first lets PatchProxy answer under
 * its own key, and returns that answer unless it is the PatchProxyResult.class sentinel. The panel
 * presets add the button-bold style before the title-bold one and share the bottom anim view and
 * the PopupAnimatorFactory animators. They differ in layout and icon options, and the customer
 * preset wraps a callback the caller supplied instead of using a fixed layout.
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
import com.kwai.theater.framework.popup.dialog.callback.OnCustomerProxyStateCallback;

@API(level = APIAccessLevel.PUBLIC)
public class  BottomPanelBuilderFactory {

    /**
     * 底部面板 小头像 一个按钮 圆角按钮
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelRoundBtnStyle(@NonNull final T builder) {
        // Keys here are "1", "3", "2" and "4" in declaration order, each distinct within this
        // class.
        Object result = PatchProxy.applyOneRefs(builder, null, BottomPanelBuilderFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Button bold is added before title bold here, the reverse of the order in the dialog
        // presets.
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
     * 底部面板 文字样式
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelTextStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomPanelBuilderFactory.class, "3");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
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
     * 底部面板 大头像 延迟加载图片
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelBigIconStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomPanelBuilderFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // The icon options mirror the big-icon dialog preset, using panel-specific placeholder and
        // radius resources. This preset alone also turns on setDelayLoadImage(true).
        return (T) builder
                .addAdjustStyles(new AdjustButtonBoldStyle())
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setIconScaleType(ImageView.ScaleType.FIT_XY)
                .setIconPlaceHolder(R.drawable.widget_bottom_panel_icon_placeholder)
                .setIconRadius(R.dimen.widget_bottom_panel_radius, R.dimen.widget_bottom_panel_radius, 0, 0)
                .setDelayLoadImage(true)
                .setOnViewStateCallback(new OnBottomViewStateCallback(R.layout.bottom_panel_layout_big_icon))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }


    /**
     * 底部面板样式 用户自定义内容
     */
    @NonNull
    public static <T extends KSDialog.Builder> T applyBottomPanelCustomerStyle(@NonNull final T builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, BottomPanelBuilderFactory.class, "4");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // AdjustButtonBoldStyle is left out of this chain. The argument
        // builder.getOnViewStateCallback() is evaluated before setOnViewStateCallback runs, so it
        // captures whatever callback the caller set earlier and wraps it in the proxy. The caller
        // must therefore set its own callback before applying this preset; if none was set, the
        // getter's current value is wrapped as it is.
        return (T) builder
                .addAdjustStyles(new AdjustTitleBoldStyle())
                .addAdjustStyles(new AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(new OnCustomerProxyStateCallback(builder.getOnViewStateCallback()))
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(PopupAnimatorFactory::createBottomDialogOutAnimator);
    }
}
