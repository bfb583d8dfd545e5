/*
 * Presets that turn a KwaiSnackBar.Builder into the standard snackbar. Each preset sets a style
 * resource, adds the attribute, icon and close-icon interceptors, and installs a callback that
 * inflates snack_bar_layout.
 */
package com.kwai.theater.framework.popup.snackbar;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.snackbar.style.CloseIconStyle;
import com.kwai.theater.framework.popup.snackbar.style.IconStyle;
import com.kwai.theater.framework.popup.snackbar.style.SnackBarAttrStyle;

@API(level = APIAccessLevel.PUBLIC)
public class SnackBarUtil {
    /**
     * The interceptors are appended, so applying a preset twice to one builder runs each of the
     * three interceptors twice, after any interceptors added earlier.
     */
    @NonNull
    public static KwaiSnackBar.Builder apply(@NonNull KwaiSnackBar.Builder builder) {
        return (KwaiSnackBar.Builder) builder
                .setStyleResId(R.style.kwai_style_snackbar_default)
                .addStyleInterceptorList(new SnackBarAttrStyle())
                .addStyleInterceptorList(new IconStyle())
                .addStyleInterceptorList(new CloseIconStyle())
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackInflateAdapter(R.layout.snack_bar_layout));
    }

    /**
     * Differs from apply only by turning the shadow flag on and choosing the shadow style.
     */
    @NonNull
    public static KwaiSnackBar.Builder applyWithShadow(KwaiSnackBar.Builder builder) {
        return (KwaiSnackBar.Builder) builder
                .setShowShadow(true)
                .setStyleResId(R.style.kwai_style_snackbar_shadow)
                .addStyleInterceptorList(new SnackBarAttrStyle())
                .addStyleInterceptorList(new IconStyle())
                .addStyleInterceptorList(new CloseIconStyle())
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackInflateAdapter(R.layout.snack_bar_layout));
    }
}
