/*
 * Text display handler that leaves emoji text as typed: replaceEmojiStr does nothing, and format
 * only strips redundant spans and restores an EditText's selection.
 */
package com.kuaishou.novel.read.widget;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;

public class NonEmojiTextDisplayHandler extends KSTextDisplayHandler {

    public NonEmojiTextDisplayHandler(@NonNull TextView textView) {
        super(textView);
    }

    @Override
    public void replaceEmojiStr(Editable s, TextView textView, int start, int count) {
    }

    @Override
    public void format(Editable s) {
        if (PatchProxy.applyVoidOneRefs(s, this, NonEmojiTextDisplayHandler.class, "1")) {
            return;
        }
        TextView view = mEditorRef.get();
        if (s == null) {
            return;
        }
        // mInnerEditing stays true while spans are removed and the selection is set. Both steps
        // catch their own errors, so the flag is cleared afterwards.
        mInnerEditing = true;
        try {
            removeRedundantSpans(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (view instanceof EditText) {
                // The current selection is reapplied to the edited text after its spans change.
                int start = view.getSelectionStart();
                int end = view.getSelectionEnd();
                ((EditText) view).setSelection(start, end);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mInnerEditing = false;
    }
}
