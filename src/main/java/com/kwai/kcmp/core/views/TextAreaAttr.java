/*
 * Builds the attributes of a multi-line text input on top of the text attributes. Most methods
 * write one keyed value through with and return this, so calls can be chained, for example
 * attr.maxLines(5).readonly(true). Colors are stored in their toString form, and keyboard and
 * return-key types are lower-cased first. Autofocus is the exception: it is kept in a field that
 * module code reads through the $core_release accessor, rather than being written through with.
 */
package com.kwai.kcmp.core.views;

import com.kwai.kcmp.core.base.Color;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TextAreaAttr
        extends TextAttr {
    /**
     * Defaults to false and is written by both autofocus and setAutofocus$core_release. The public
     * autofocus method returns nothing, so it cannot be part of a chain.
     */
    private boolean autofocus;

    public final void autofocus(boolean z) {
        this.autofocus = z;
    }

    @NotNull
    public final TextAreaAttr cursorColor(@NotNull Color color) {
        Object apply = PatchProxy.applyOneRefs(color, this, TextAreaAttr.class, "3");
        if (apply != PatchProxyResult.class) {
            return (TextAreaAttr) apply;
        }
        Intrinsics.checkNotNullParameter(color, "color");
        // The value stored under cursorColor is the color's string form, not the Color object
        // itself.
        with("cursorColor", color.toString());
        return this;
    }

    public final boolean getAutofocus$core_release() {
        return this.autofocus;
    }

    @NotNull
    public final TextAreaAttr keyboardType(@NotNull String type) {
        Object apply = PatchProxy.applyOneRefs(type, this, TextAreaAttr.class, "1");
        if (apply != PatchProxyResult.class) {
            return (TextAreaAttr) apply;
        }
        Intrinsics.checkNotNullParameter(type, "type");
        // Locale.ROOT makes the lower-casing the same on every device locale, so "NUMBER" always
        // becomes "number" even where the default locale has different case rules.
        String lowerCase = type.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Stored under the key inputType, which differs from the method's name.
        with("inputType", lowerCase);
        return this;
    }

    @NotNull
    public final TextAreaAttr maxLength(int i) {
        Object applyInt = PatchProxy.applyInt(TextAreaAttr.class, "7", this, i);
        if (applyInt != PatchProxyResult.class) {
            return (TextAreaAttr) applyInt;
        }
        // The count is passed through unchecked, so zero or negative limits are stored as given.
        with("maxLength", i);
        return this;
    }

    @NotNull
    public final TextAreaAttr maxLines(int i) {
        Object applyInt = PatchProxy.applyInt(TextAreaAttr.class, "9", this, i);
        if (applyInt != PatchProxyResult.class) {
            return (TextAreaAttr) applyInt;
        }
        // minLines and maxLines are written independently, so nothing here stops the minimum from
        // being larger than the maximum.
        with("maxLines", i);
        return this;
    }

    @NotNull
    public final TextAreaAttr minLines(int i) {
        Object applyInt = PatchProxy.applyInt(TextAreaAttr.class, "8", this, i);
        if (applyInt != PatchProxyResult.class) {
            return (TextAreaAttr) applyInt;
        }
        with("minLines", i);
        return this;
    }

    @NotNull
    public final TextAreaAttr placeholderText(@NotNull String text) {
        Object apply = PatchProxy.applyOneRefs(text, this, TextAreaAttr.class, "4");
        if (apply != PatchProxyResult.class) {
            return (TextAreaAttr) apply;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        with("placeholder", text);
        return this;
    }

    @NotNull
    public final TextAreaAttr placeholderTextColor(@NotNull Color color) {
        Object apply = PatchProxy.applyOneRefs(color, this, TextAreaAttr.class, "5");
        if (apply != PatchProxyResult.class) {
            return (TextAreaAttr) apply;
        }
        Intrinsics.checkNotNullParameter(color, "color");
        with("placeholderColor", color.toString());
        return this;
    }

    @NotNull
    public final TextAreaAttr readonly(boolean z) {
        Object applyBoolean = PatchProxy.applyBoolean(TextAreaAttr.class, "6", this, z);
        if (applyBoolean != PatchProxyResult.class) {
            return (TextAreaAttr) applyBoolean;
        }
        with("readonly", z);
        return this;
    }

    @NotNull
    public final TextAreaAttr returnKey(@NotNull String type) {
        Object apply = PatchProxy.applyOneRefs(type, this, TextAreaAttr.class, "2");
        if (apply != PatchProxyResult.class) {
            return (TextAreaAttr) apply;
        }
        Intrinsics.checkNotNullParameter(type, "type");
        String lowerCase = type.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Lower-cased the same way as in keyboardType, then stored under returnKeyType.
        with("returnKeyType", lowerCase);
        return this;
    }

    public final void setAutofocus$core_release(boolean z) {
        this.autofocus = z;
    }
}
