/*
 * Measures and paints a DanmakuStrokeTextView's text as a strip on a canvas turned a quarter turn
 * counterclockwise, reusing the emoji maps built by DanmakuStrokeFastTextViewExtKt.
 * onVerticalMeasure sums the advance of each item into an exact width spec and hands it, with a
 * height spec, to the supplied callback. doVerticalDraw walks the text the same way and paints
 * each item along that width, so measuring and drawing step through the text in the same units.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.graphics.Canvas;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.emotion.widget.EmojiSpan;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuStrokeTextViewExtKt {
    public static final void onVerticalMeasure(@NotNull DanmakuStrokeTextView danmakuStrokeTextView, int i, @NotNull Function2<? super Integer, ? super Integer, Unit> onMeasure) {
        // When PatchProxy reports true, the body is skipped.
        if (PatchProxy.applyVoidObjectIntObject(DanmakuStrokeTextViewExtKt.class, "1", null, danmakuStrokeTextView, i, onMeasure)) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuStrokeTextView, "<this>");
        Intrinsics.checkNotNullParameter(onMeasure, "measure");
        float f = 0.0f;
        Map<Integer, EmojiSpan> obtainKSEmoji = DanmakuStrokeFastTextViewExtKt.obtainKSEmoji(danmakuStrokeTextView.getText());
        Map<Integer, Integer> obtainSystemEmoji = DanmakuStrokeFastTextViewExtKt.obtainSystemEmoji(danmakuStrokeTextView.getText());
        int i2 = 0;
        while (i2 < danmakuStrokeTextView.getText().length()) {
            // In each pass, a system emoji at i2 advances to its end, an EmojiSpan starting at
            // that point advances past its source length, and if neither matched one plain char is
            // counted.
            Integer num = obtainSystemEmoji.get(Integer.valueOf(i2));
            int intValue = num != null ? num.intValue() : i2;
            if (num != null) {
                f += danmakuStrokeTextView.getSingleEmojiSize().second.intValue() + 8;
            }
            EmojiSpan emojiSpan = obtainKSEmoji.get(Integer.valueOf(intValue));
            if (emojiSpan != null) {
                String source = emojiSpan.getSource();
                intValue += source != null ? source.length() : 0;
                f += danmakuStrokeTextView.getSingleEmojiSize().second.intValue() + 8;
            }
            if (intValue == i2) {
                // Each plain char costs its advance (the second value of getSingleSize) plus 8.
                float f2 = f + (danmakuStrokeTextView.getSingleSize().second.floatValue() + 8);
                i2 = intValue + 1;
                f = f2;
            } else {
                i2 = intValue;
            }
        }
        // A trailing 8 is added only for non-empty text, and empty text gives 0. Example: a single
        // EmojiSpan with source "[a]" and an emoji advance of 30 gives 30+8+8 = 46.
        float f3 = (danmakuStrokeTextView.getText().length() > 0 ? 1 : 0) != 0 ? 8 + f : f;
        if (!obtainKSEmoji.isEmpty()) {
            // With the EXACTLY mode, any EmojiSpan fixes the height at 1.2 times the emoji's first
            // size, for example 40 → 48; otherwise the incoming spec i is kept.
            i = View.MeasureSpec.makeMeasureSpec((int) (danmakuStrokeTextView.getSingleEmojiSize().first.floatValue() * 1.2f), 1073741824);
        }
        onMeasure.invoke(Integer.valueOf(View.MeasureSpec.makeMeasureSpec((int) f3, 1073741824)), Integer.valueOf(i));
    }

    public static final void doVerticalDraw(@NotNull DanmakuStrokeTextView danmakuStrokeTextView, @NotNull Canvas canvas) {
        if (PatchProxy.applyVoidTwoRefs(danmakuStrokeTextView, canvas, null, DanmakuStrokeTextViewExtKt.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuStrokeTextView, "<this>");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int height = danmakuStrokeTextView.getHeight();
        CharSequence text = danmakuStrokeTextView.getText();
        // getText() is checked for null before the scans, which read its length and spans.
        Intrinsics.checkNotNullExpressionValue(text, "text");
        Map<Integer, EmojiSpan> obtainKSEmoji = DanmakuStrokeFastTextViewExtKt.obtainKSEmoji(text);
        CharSequence text2 = danmakuStrokeTextView.getText();
        Intrinsics.checkNotNullExpressionValue(text2, "text");
        Map<Integer, Integer> obtainSystemEmoji = DanmakuStrokeFastTextViewExtKt.obtainSystemEmoji(text2);
        canvas.save();
        float f = 0.0f;
        canvas.translate(0.0f, height);
        // After this pair, drawing at (x, y) lands at the view point (y, height − x): y runs along
        // the width and x runs up from the bottom.
        canvas.rotate(-90.0f);
        int i = 0;
        while (i < danmakuStrokeTextView.getText().length()) {
            Integer num = obtainSystemEmoji.get(Integer.valueOf(i));
            int intValue = num != null ? num.intValue() : i;
            if (num != null) {
                // The gap before an item is 8 except at index 0; f is advanced first, so it holds
                // the baseline of the item now being drawn.
                f += danmakuStrokeTextView.getSingleEmojiSize().second.intValue() + (i == 0 ? 0 : 8);
                float floatValue = (height - danmakuStrokeTextView.getSingleEmojiSize().first.floatValue()) / 2;
                CharSequence subSequence = danmakuStrokeTextView.getText().subSequence(i, intValue);
                // A system emoji is drawn as its two-char substring with the view's paint.
                canvas.drawText(subSequence.toString(), floatValue, f, danmakuStrokeTextView.getPaint());
            }
            EmojiSpan emojiSpan = obtainKSEmoji.get(Integer.valueOf(intValue));
            if (emojiSpan != null) {
                String source = emojiSpan.getSource();
                int length = intValue + (source != null ? source.length() : 0);
                // Only a non-empty source draws the span; with an empty one intValue stays at i
                // and the char falls through to plain drawing.
                if (intValue < length) {
                    f += danmakuStrokeTextView.getSingleEmojiSize().second.intValue() + (intValue == 0 ? 0 : 8);
                    float floatValue2 = (height - danmakuStrokeTextView.getSingleEmojiSize().first.floatValue()) / 2;
                    EmojiSpan emojiSpan2 = obtainKSEmoji.get(Integer.valueOf(intValue));
                    if (emojiSpan2 != null) {
                        emojiSpan2.draw(canvas, "", 0, 0, floatValue2, 0, (int) f, 0, danmakuStrokeTextView.getPaint());
                    }
                }
                intValue = length;
            }
            if (intValue == i) {
                String valueOf = String.valueOf(danmakuStrokeTextView.getText().charAt(intValue));
                float intValue2 = danmakuStrokeTextView.getSingleSize().second.floatValue() + (i == 0 ? 0 : 8);
                float floatValue3 = (height - danmakuStrokeTextView.getSingleSize().first.floatValue()) / 2;
                if (intValue2 < danmakuStrokeTextView.getSingleSize().second.floatValue() / 2) {
                    intValue2 = danmakuStrokeTextView.getSingleSize().second.floatValue();
                }
                float f2 = intValue2;
                f += f2;
                // Drawing ends at the first plain char whose baseline would pass the width; emoji
                // are placed without this check.
                if (f > danmakuStrokeTextView.getWidth()) {
                    break;
                }
                canvas.drawText(valueOf, floatValue3, f, danmakuStrokeTextView.getPaint());
                i++;
            } else {
                i = intValue;
            }
        }
        // The restore is reached after a break too, so the rotation does not carry over to the
        // caller's canvas.
        canvas.restore();
    }
}
