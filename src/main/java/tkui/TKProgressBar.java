/*
 * Exposes an Android ProgressBar to TK scripts through exported properties and methods. The first
 * constructor argument picks the style. Progress arrives as a fraction that is scaled to a 0–1000
 * integer range. Visuals come from a two-layer drawable built by createDrawable: a background
 * filled with tintColor and a horizontally clipped foreground, both using cornerRadius. The stored
 * color is then applied as an SRC_IN filter on the top layer. A change to the corner radius or the
 * tint rebuilds the whole drawable, so those paths reapply color afterwards to keep the filter.
 */
package tkui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_ATTR;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.annotation.TK_EXPORT_PROPERTY;
import com.tk.core.component.TKBaseView;

import iq.ColorParser;
import iq.PixelUtil;

@TK_EXPORT_CLASS("TKProgressBar")
public class TKProgressBar extends TKBaseView<ProgressBar> {
    /**
     * Set as the bar's max in the constructor and used to scale fractional progress: 0.25 becomes
     * 250.
     */
    private static final int MAX_PROGRESS = 1000;
    /**
     * Default style when the constructor receives no string style argument. a0 uses it when
     * creating the ProgressBar.
     */
    private int styleAttr = android.R.attr.progressBarStyle;
    private String styleName;

    @TK_EXPORT_PROPERTY(method = "setColor", value = "color")
    public String color;

    /**
     * Held in pixels, because the setter converts the value before storing it.
     */
    public float cornerRadius = 0.0F;
    @TK_EXPORT_ATTR("cornerRadius")
    public void setCornerRadius(float radius) {
        this.cornerRadius = PixelUtil.toPixel(radius);
        // A new drawable carries no color filter, so the stored color is applied again right
        // after.
        applyDrawable(n0().isIndeterminate(),
                createDrawable(tintColor));
        if (color != null) {
            applyColor(n0(), color);
        }
    }

    public String tintColor;

    @TK_EXPORT_PROPERTY(method = "setAnimating", value = "animating")
    public boolean animating;
    /**
     * The indeterminate flag is set first, so the new drawable goes into the slot that matches it.
     */
    @TK_EXPORT_ATTR("indeterminate")
    public void setIndeterminate2(boolean indeterminate) {
        n0().setIndeterminate(indeterminate);
        applyDrawable(indeterminate, createDrawable(tintColor));
    }

    @TK_EXPORT_PROPERTY(method = "setProgress", value = "progress")
    public double progress;
    /**
     * The int cast truncates: 0.9995 times 1000 gives 999.
     */
    @TK_EXPORT_METHOD("setProgress")
    public void setProgress2(double progress) {
        n0().setProgress((int) (progress * MAX_PROGRESS));
    }

    /**
     * Picks the drawable for the bar's current mode. When that is absent, it builds and installs a
     * fresh one and colors that one. Only LayerDrawables are tinted, and only their last layer,
     * which is the clipped foreground from createDrawable.
     */
    public final void applyColor(ProgressBar progressBar, String value) {
        Drawable drawable;
        if (progressBar.isIndeterminate()) {
            drawable = progressBar.getIndeterminateDrawable();
        } else {
            drawable = progressBar.getProgressDrawable();
        }
        if (drawable == null) {
            drawable = createDrawable(tintColor);
            applyDrawable(n0().isIndeterminate(), drawable);
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            Drawable progressDrawable = layerDrawable.getDrawable(
                    layerDrawable.getNumberOfLayers() - 1);
            int color = ColorParser.parseColor(value, E());
            // A color that parses to transparent removes any existing filter instead of applying a
            // fully transparent one.
            if (color != Color.TRANSPARENT) {
                progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                progressDrawable.clearColorFilter();
            }
        }
    }

    /**
     * Android keeps separate indeterminate and progress drawables, so the flag decides which slot
     * is replaced.
     */
    public final void applyDrawable(boolean indeterminate, Drawable drawable) {
        if (indeterminate) {
            n0().setIndeterminateDrawable(drawable);
        } else {
            n0().setProgressDrawable(drawable);
        }
    }

    /**
     * Input that is not a String is ignored. A string becomes the new tint: the drawable is
     * rebuilt with it, then any stored color is reapplied.
     */
    @Override
    public void L0(Object data) {
        if (!(data instanceof String)) {
            return;
        }
        tintColor = (String) data;
        applyDrawable(n0().isIndeterminate(),
                createDrawable(tintColor));
        if (color != null) {
            applyColor(n0(), color);
        }
    }

    /**
     * Names are matched exactly. Null or an unrecognised name throws instead of falling back to a
     * default.
     */
    public static int parseStyle(@Nullable String styleName) throws Exception {
        if (styleName == null) {
            throw new Exception("ProgressBar needs to have a style, null received");
        }
        if (styleName.equals("Horizontal")) {
            return android.R.attr.progressBarStyleHorizontal;
        }
        if (styleName.equals("Small")) {
            return android.R.attr.progressBarStyleSmall;
        }
        if (styleName.equals("Large")) {
            return android.R.attr.progressBarStyleLarge;
        }
        if (styleName.equals("Inverse")) {
            return android.R.attr.progressBarStyleInverse;
        }
        if (styleName.equals("SmallInverse")) {
            return android.R.attr.progressBarStyleSmallInverse;
        }
        if (styleName.equals("LargeInverse")) {
            return android.R.attr.progressBarStyleLargeInverse;
        }
        if (styleName.equals("Normal")) {
            return android.R.attr.progressBarStyle;
        }
        throw new Exception("Unknown ProgressBar style: " + styleName);
    }

    /**
     * Uses styleAttr, which is the default or whatever the constructor parsed from its first
     * argument.
     */
    @Override
    public ProgressBar a0(Context context) {
        return new ProgressBar(context, null, styleAttr);
    }

    /**
     * The layer order matters: applyColor colors the last layer, so the foreground must stay on
     * top.
     */
    public final Drawable createDrawable(String tintColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        // Left gravity with horizontal clipping shows the foreground from the left edge in
        // proportion to its level.
        ClipDrawable foreground = new ClipDrawable(gradientDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        // The background stays uncolored when the tint is null or empty.
        if (!TextUtils.isEmpty(tintColor)) {
            background.setColor(ColorParser.parseColor(tintColor, E()));
        }
        return new LayerDrawable(new Drawable[]{background, foreground});
    }

    /**
     * A non-string or missing first argument keeps the default style. A string that parseStyle
     * rejects makes construction fail with a RuntimeException.
     */
    public TKProgressBar(NativeModuleInitParams context) {
        super(context);
        try {
            Object[] param = context.args;
            if (param != null && param.length > 0 && param[0] instanceof String) {
                styleAttr = parseStyle((String) param[0]);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Sets the range so that the scaling in setProgress2 lines up.
        n0().setMax(MAX_PROGRESS);
    }

    @Override
    public boolean s1() {
        return false;
    }

    /**
     * false uses GONE, not INVISIBLE, so the hidden bar also gives up its layout space.
     */
    public void setVisible(boolean visibility) {
        if (visibility) {
            n0().setVisibility(View.VISIBLE);
        } else {
            n0().setVisibility(View.GONE);
        }
    }

    /**
     * Stores the value first so that later drawable rebuilds, from radius or tint changes, can
     * apply it again.
     */
    @TK_EXPORT_METHOD("setColor")
    public void setColorValue(@Nullable String value) {
        this.color = value;
        applyColor(n0(), this.color);
    }
}
