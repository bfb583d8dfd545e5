/*
 * Turns a bold typeface request into a non-bold typeface plus a flag, so the caller can draw
 * boldness with Paint's fake bold instead of a bold font. Both setTypeface methods return a
 * BoldData holding the typeface to apply and whether fake bold should be on. The two-argument
 * version also reads bold and italic from a separate style value, and falls back to the default
 * family when no typeface is given. When deriving from a given typeface fails, that typeface is
 * kept and the flag stays false.
 */
package com.kwai.theater.widget.textView;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class FakeBoldDelegate {

    /**
     * Result pair: tf is the typeface to apply, and bold says whether fake bold should be switched
     * on.
     */
    public static class BoldData {
        public boolean bold;
        public Typeface tf;

        public BoldData(Typeface typeface, boolean bold) {
            if (PatchProxy.applyVoidObjectBoolean(BoldData.class, "1", this, typeface, bold)) {
                return;
            }
            this.tf = typeface;
            this.bold = bold;
        }
    }

    public BoldData setTypeface(@Nullable Typeface typeface) {
        Object result = PatchProxy.applyOneRefs(typeface, this, FakeBoldDelegate.class, "1");
        if (result != PatchProxyResult.class) {
            return (BoldData) result;
        }
        boolean bold = false;
        // Bold is detected through isBold or the BOLD bit (1) of getStyle. Null or non-bold input
        // comes back unchanged with bold false.
        if (typeface != null && (typeface.isBold() || (typeface.getStyle() & 1) != 0)) {
            // Keep only the italic flag; boldness is drawn as fake bold instead
            int style = (typeface.getStyle() & 2) != 0 ? 2 : 0;
            try {
                Typeface create = Typeface.create(typeface, style);
                // The flag is set only once a derived typeface exists, so a null result or an
                // exception leaves the original typeface and fake bold off.
                if (create != null) {
                    bold = true;
                    typeface = create;
                }
            } catch (Exception unused) {
            }
        }
        return new BoldData(typeface, bold);
    }

    public BoldData setTypeface(@Nullable Typeface typeface, int style) {
        Object result = PatchProxy.applyObjectInt(FakeBoldDelegate.class, "2", this, typeface, style);
        if (result != PatchProxyResult.class) {
            return (BoldData) result;
        }
        boolean bold = false;
        // A request counts as bold if the typeface is bold or the style argument has bit 1. A
        // regular typeface with style 3 (bold and italic) yields an italic typeface with bold
        // true.
        if ((typeface != null && typeface.isBold()) || ((typeface != null && (typeface.getStyle() & 1) != 0) || (style & 1) != 0)) {
            // Italic comes only from the style argument, not from the typeface's own style.
            int italicStyle = (style & 2) != 0 ? 2 : 0;
            if (typeface != null) {
                try {
                    Typeface create = Typeface.create(typeface, italicStyle);
                    if (create != null) {
                        bold = true;
                        typeface = create;
                    }
                } catch (Exception unused) {
                }
            } else {
                try {
                    // With no typeface, the default family in italic or normal is used. bold is
                    // set whether or not that lookup succeeded.
                    typeface = Typeface.defaultFromStyle(italicStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bold = true;
            }
        }
        return new BoldData(typeface, bold);
    }
}
