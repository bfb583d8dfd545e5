/*
 * Collects the EmojiSpans found in a piece of text once, at construction, and forwards view attach
 * and detach calls to each of them in turn. Spans added to the text later are not picked up, and
 * text that is not Spanned yields an empty list, so both calls then do nothing.
 */
package com.kwai.emotionsdk.core.emoji;

import android.text.Spanned;
import android.view.View;

import com.kwai.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EmojiSpansModel {

    private CharSequence text;
    private List<EmojiSpan> emojiSpanList;

    public EmojiSpansModel(CharSequence text) {
        if (PatchProxy.applyVoidOneRefs(text, this, EmojiSpansModel.class, "1")) {
            return;
        }
        this.text = text;
        this.emojiSpanList = new ArrayList<>();
        if (text instanceof Spanned) {
            EmojiSpan[] spans = ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class);
            if (spans != null && spans.length > 0) {
                for (EmojiSpan span : spans) {
                    this.emojiSpanList.add(span);
                }
            }
        }
    }

    public void attachToView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EmojiSpansModel.class, "2")) {
            return;
        }
        for (EmojiSpan span : emojiSpanList) {
            span.attachToView(view);
        }
    }

    public void detachFromView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EmojiSpansModel.class, "3")) {
            return;
        }
        for (EmojiSpan span : emojiSpanList) {
            span.detachFromView(view);
        }
    }

}
