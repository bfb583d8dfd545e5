/*
 * Applies style resources to views: a text appearance to a TextView, or button attributes read
 * through the KwaiButton styleable to any view. findStyleByName turns a style name into the id
 * these calls take. Each method first lets PatchProxy supply a result or take over the call. Both
 * apply methods treat -1 as no style and return without changes. applyButtonStyle hands off to
 * applyFontStyle when the style names a font token.
 */
package com.kwai.theater.framework.popup.protocol.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;

public class WidgetStyleUtil {

    private static final String TYPE_STYLE = "style";

    @StyleRes
    public static int findStyleByName(@NonNull Context context, @NonNull String name) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, name, null, WidgetStyleUtil.class, "1");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Number) applyTwoRefs).intValue();
        }
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static void applyFontStyle(@StyleRes int styleRes, @NonNull TextView textView) {
        if (PatchProxy.applyVoidIntObject(WidgetStyleUtil.class, "2", null, styleRes, textView)) {
            return;
        }
        if (styleRes == -1) {
            return;
        }
        TextViewCompat.setTextAppearance(textView, styleRes);
    }

    public static void applyButtonStyle(@StyleRes int styleRes, @NonNull View buttonView) {
        if (PatchProxy.applyVoidIntObject(WidgetStyleUtil.class, "3", null, styleRes, buttonView)) {
            return;
        }
        if (styleRes == -1) {
            return;
        }
        // Reads the style through the KwaiButton attribute set; attrs must stay open until every
        // read below is done.
        TypedArray attrs = buttonView.getContext().obtainStyledAttributes(styleRes, R.styleable.KwaiButton);
        // Defaults when the style omits an attribute are gravity 17 (Gravity.CENTER), a
        // transparent background, and WRAP_CONTENT (-2) for both width and height.
        int gravity = attrs.getInt(R.styleable.KwaiButton_android_gravity, 17);
        int backgroundRes = attrs.getResourceId(R.styleable.KwaiButton_android_background, android.R.color.transparent);
        int height = attrs.getLayoutDimension(R.styleable.KwaiButton_android_layout_height, -2);
        int width = attrs.getLayoutDimension(R.styleable.KwaiButton_android_layout_width, -2);
        buttonView.setBackgroundResource(backgroundRes);
        // Existing params are changed in place, so their parent-specific type and margins survive.
        // A view with no params gets plain ViewGroup.LayoutParams. setLayoutParams runs in both
        // cases so the new size takes effect.
        ViewGroup.LayoutParams lp = buttonView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.height = height;
            lp.width = width;
        }
        buttonView.setLayoutParams(lp);
        // Only TextView, LinearLayout and RelativeLayout receive the gravity; other view types get
        // just the background and size.
        if (buttonView instanceof TextView) {
            ((TextView) buttonView).setGravity(gravity);
            ((TextView) buttonView).setMaxLines(attrs.getInt(R.styleable.KwaiButton_android_maxLines, Integer.MAX_VALUE));
            // A font token takes precedence over android:textSize; the raw size is applied in
            // pixels (unit 0) only when no token is set.
            if (attrs.hasValue(R.styleable.KwaiButton_textFontToken)) {
                applyFontStyle(attrs.getResourceId(R.styleable.KwaiButton_textFontToken, -1), (TextView) buttonView);
            } else if (attrs.hasValue(R.styleable.KwaiButton_android_textSize)) {
                ((TextView) buttonView).setTextSize(0, attrs.getDimensionPixelSize(R.styleable.KwaiButton_android_textSize, 0));
            }
            if (attrs.hasValue(R.styleable.KwaiButton_android_textColor)) {
                // A color state list is tried first; getColor, with -1 marking a missing value, is
                // the fallback.
                ColorStateList textColors = attrs.getColorStateList(R.styleable.KwaiButton_android_textColor);
                if (textColors != null) {
                    ((TextView) buttonView).setTextColor(textColors);
                } else {
                    int colorInt = attrs.getColor(R.styleable.KwaiButton_android_textColor, -1);
                    if (colorInt != -1) {
                        ((TextView) buttonView).setTextColor(colorInt);
                    }
                }
            }
        } else if (buttonView instanceof LinearLayout) {
            ((LinearLayout) buttonView).setGravity(gravity);
        } else if (buttonView instanceof RelativeLayout) {
            ((RelativeLayout) buttonView).setGravity(gravity);
        }
        // Recycled only after the last read, including the font and color reads inside the
        // TextView branch.
        attrs.recycle();
    }
}
