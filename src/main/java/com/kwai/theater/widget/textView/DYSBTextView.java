/*
 * TextView that applies a font from assets together with a style value read from its XML
 * attributes. All four constructors go through init. When an AttributeSet is given, init reads the
 * style attribute, then calls setTypeface with that style so TextView can synthesize what the font
 * lacks. With no attributes, or no style attribute, the style stays 0 and the font is used as it
 * is.
 */
package com.kwai.theater.widget.textView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.library.widget.R;

@SuppressLint("AppCompatCustomView")
public class DYSBTextView extends TextView {
    /**
     * Style flags from the XML style attribute: 0 when absent, and left at 0 for the code-only
     * constructor.
     */
    private int mStyle;

    public DYSBTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(DYSBTextView.class, "2", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        if (PatchProxy.applyVoidOneRefs(attributeSet, this, DYSBTextView.class, "5")) {
            return;
        }
        if (attributeSet != null) {
            // The TypedArray is recycled right after the one read, because it is a pooled object
            // that must be returned.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DYSBTextView);
            this.mStyle = typedArray.getInt(R.styleable.DYSBTextView_style, 0);
            typedArray.recycle();
        }
        try {
            // TextView's two-argument setTypeface turns on fake bold or a skew for any style bit
            // the font lacks, so a style of 1 draws this font emboldened. If the asset fails to
            // load, the error is logged and no typeface is applied.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DouyinSansBold.ttf"), this.mStyle);
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    public DYSBTextView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, DYSBTextView.class, "3")) {
            return;
        }
        // Passing null skips the attribute lookup, so mStyle keeps its default of 0.
        init(null);
    }

    public DYSBTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, DYSBTextView.class, "1")) {
            return;
        }
        init(attributeSet);
    }

    public DYSBTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // This super constructor needs API 21. isSupport is checked before the ints are boxed for
        // the patch call.
        if (PatchProxy.isSupport(DYSBTextView.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes), this, DYSBTextView.class, "4")) {
            return;
        }
        init(attributeSet);
    }
}
