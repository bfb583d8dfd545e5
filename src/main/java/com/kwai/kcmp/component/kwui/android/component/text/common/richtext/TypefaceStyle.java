/*
 * Converts a weight plus style bits (1 bold, 2 italic) into the nearest of the four platform
 * styles 0 to 3. Weights of 500 or more count as bold, and -1 marks either input as unset.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TypefaceStyle {
    public static final Companion Companion = new Companion(null);
    public static final int NORMAL = 400;
    public static final int BOLD = 500;
    public static final int UNSET = -1;
    private boolean mItalic;
    private int mWeight;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public TypefaceStyle(int weight, int fontStyle) {
        if (!PatchProxy.applyVoidIntInt(TypefaceStyle.class, "1", this, weight, fontStyle)) {
            if (fontStyle == -1) {
                fontStyle = 0;
            }
            this.mItalic = (fontStyle & 2) != 0;
            if (weight == -1) {
                weight = (fontStyle & 1) != 0 ? BOLD : NORMAL;
            }
            this.mWeight = weight;
        }
    }

    public final int getNearestStyle() {
        // Example: weight -1 with fontStyle 3 becomes italic at weight 500, giving 3. An explicit
        // weight 450 with fontStyle 1 stays at 450, so the bold bit is ignored and the result is
        // 0.
        return this.mWeight < BOLD ? this.mItalic ? 2 : 0 : this.mItalic ? 3 : 1;
    }

    public final boolean isNormal() {
        return this.mWeight < BOLD;
    }
}
