/*
 * Preconfigures a snack bar builder with either the default or the shadow style, the three
 * standard style interceptors and an inflater for snack_bar_layout, then returns the same builder
 * for further setup.
 */
package com.kwai.library.widget.popup.snackbar;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.snackbar.style.CloseIconStyle;
import com.kwai.library.widget.popup.snackbar.style.IconStyle;
import com.kwai.library.widget.popup.snackbar.style.SnackBarAttrStyle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class SnackBarUtil {

    @NonNull
    public static KwaiSnackBar.Builder apply(@NonNull KwaiSnackBar.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, SnackBarUtil.class, "1");
        if (result != PatchProxyResult.class) return (KwaiSnackBar.Builder) result;
        // Interceptors run in this order, attributes, then icon, then close icon, after
        // KwaiSnackBar has filled its default views.
        return (KwaiSnackBar.Builder) builder.setStyleResId(R.style.kwai_style_snackbar_default)
                .addStyleInterceptorList(new SnackBarAttrStyle())
                .addStyleInterceptorList(new IconStyle())
                .addStyleInterceptorList(new CloseIconStyle())
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackInflateAdapter(R.layout.snack_bar_layout));
    }

    @NonNull
    public static KwaiSnackBar.Builder applyWithShadow(KwaiSnackBar.Builder builder) {
        Object result = PatchProxy.applyOneRefs(builder, null, SnackBarUtil.class, "2");
        if (result != PatchProxyResult.class) return (KwaiSnackBar.Builder) result;
        // Differs from apply only in turning on the shadow flag and picking the shadow style
        // resource.
        return (KwaiSnackBar.Builder) builder
                .setShowShadow(true)
                .setStyleResId(R.style.kwai_style_snackbar_shadow)
                .addStyleInterceptorList(new SnackBarAttrStyle())
                .addStyleInterceptorList(new IconStyle())
                .addStyleInterceptorList(new CloseIconStyle())
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackInflateAdapter(R.layout.snack_bar_layout));
    }
}
