/*
 * Base for handlers that format a TextView's editable text, holding the display mode, emoji size
 * and deferred-emoji switch that subclasses read in format and replaceEmojiStr. The mode is a bit
 * set of the DISPLAY_MODE constants and starts as emoji only. removeRedundantSpans is shared
 * cleanup that drops image spans whose position no longer matches the text.
 */
package com.kuaishou.novel.read.widget;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class KSTextDisplayHandler {
    private int mDisplayMode;
    /**
     * Weak reference, so get() returns null once the TextView has been collected.
     */
    public WeakReference<TextView> mEditorRef;
    public int emojiSize;
    public boolean mInnerEditing;
    public boolean mDeferredEmojiEnabled;

    /**
     * Bit flags combined with OR into mDisplayMode, so 1|2 = 3 means emoji and at.
     */
    public static final int DISPLAY_MODE_EMOJI = 1;

    public static final int DISPLAY_MODE_AT = 2;

    public static final int DISPLAY_MODE_TAG = 4;

    public KSTextDisplayHandler(@NonNull TextView editor) {
        if (PatchProxy.applyVoidOneRefs(editor, this, KSTextDisplayHandler.class, "1")) {
            return;
        }
        this.mDisplayMode = 1;
        this.mInnerEditing = false;
        this.mDeferredEmojiEnabled = true;
        this.emojiSize = 0;
        this.mEditorRef = new WeakReference<>(editor);
    }

    public boolean isInnerEditing() {
        return this.mInnerEditing;
    }

    /**
     * Tests the emoji bit: mode 3 gives true, mode 6 gives false.
     */
    public boolean isShowEmoji() {
        return (this.mDisplayMode & 1) == 1;
    }

    public void removeRedundantSpans(CharSequence text) {
        if (PatchProxy.applyVoidOneRefs(text, this, KSTextDisplayHandler.class, "2")) {
            return;
        }
        String rawText = text.toString();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spannable spannable = null;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);
        }
        int length = spannable.length();
        ImageSpan[] imageSpanArr = spannable.getSpans(0, length, ImageSpan.class);
        for (ImageSpan span : imageSpanArr) {
            int spanStart = spannable.getSpanStart(span);
            // A span is removed if it starts past the last character or ends past the text, or if
            // its source string, searched from the span start, is not found exactly there; with
            // source "[x]" and span start 2, text "ab[x]" keeps it, while "abc[x]" finds it at 3
            // and drops it.
            if (spanStart > spannable.length() - 1 || spannable.getSpanEnd(span) > spannable.length()) {
                spannable.removeSpan(span);
            } else if (span.getSource() != null && rawText.indexOf(span.getSource(), spanStart) != spannable.getSpanStart(span)) {
                spannable.removeSpan(span);
            }
        }
    }

    public abstract void replaceEmojiStr(Editable editable, TextView textView, int start, int end);

    public void setDeferredEmojiEnabled(boolean deferredEmojiEnabled) {
        this.mDeferredEmojiEnabled = deferredEmojiEnabled;
    }

    public KSTextDisplayHandler setDisplayMode(int displayMode) {
        this.mDisplayMode = displayMode;
        return this;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public abstract void format(Editable editable);
}
