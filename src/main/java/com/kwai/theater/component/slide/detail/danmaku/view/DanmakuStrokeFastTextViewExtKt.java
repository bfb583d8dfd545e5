/*
 * Lays out and paints a DanmakuStrokeFastTextView's text as a strip drawn on a canvas turned a
 * quarter turn counterclockwise, so that characters, two-char system emoji and EmojiSpan emoji
 * follow one another along the view's width. obtainKSEmoji and obtainSystemEmoji scan the text
 * into maps keyed by start index. onVerticalMeasure and doVerticalDraw each build both maps from
 * getText() and walk the text with them in the same steps. isEmojiCharacter decides where a system
 * emoji begins.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.graphics.Canvas;
import android.text.Spanned;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.emotion.widget.EmojiSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuStrokeFastTextViewExtKt {
    @NotNull
    public static final Map<Integer, EmojiSpan> obtainKSEmoji(@NotNull CharSequence text) {
        // When PatchProxy returns anything other than PatchProxyResult.class, that value is
        // returned and the scan is skipped; each method below opens with a guard of this kind.
        Object applyOneRefs = PatchProxy.applyOneRefs(text, null, DanmakuStrokeFastTextViewExtKt.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Map) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Text that is not Spanned carries no spans, so it yields an empty map.
        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
        if (spanned != null) {
            EmojiSpan[] list = (EmojiSpan[]) spanned.getSpans(0, spanned.length(), EmojiSpan.class);
            Intrinsics.checkNotNullExpressionValue(list, "getSpans(start, end, T::class.java)");
            ArrayList arrayList = new ArrayList();
            // Spans with a null source are dropped, because both walks below skip as many chars as
            // the source has.
            for (EmojiSpan obj : list) {
                if (obj.getSource() != null) {
                    arrayList.add(obj);
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                EmojiSpan emojiSpan = (EmojiSpan) it.next();
                // Keyed by span start, so of two spans starting at the same index only the later
                // one stays in the map.
                linkedHashMap.put(Integer.valueOf(spanned.getSpanStart(emojiSpan)), emojiSpan);
            }
        }
        return linkedHashMap;
    }

    @NotNull
    public static final Map<Integer, Integer> obtainSystemEmoji(@NotNull CharSequence text) {
        Object applyOneRefs = PatchProxy.applyOneRefs(text, null, DanmakuStrokeFastTextViewExtKt.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Map) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 0;
        while (i < text.length()) {
            // A flagged char opens a two-char unit only if another char follows it, so the last
            // char always advances by one. Example: for 'a', a surrogate pair, 'b' (length 4),
            // index 1 is flagged and 1 <= 2, so the map gets {1→3} and the scan resumes at 3.
            if (!isEmojiCharacter(text.charAt(i)) || i > text.length() - 2) {
                i++;
            } else {
                linkedHashMap.put(Integer.valueOf(i), Integer.valueOf(i + 2));
                i += 2;
            }
        }
        return linkedHashMap;
    }

    public static final void onVerticalMeasure(@NotNull DanmakuStrokeFastTextView danmakuStrokeFastTextView, int i, @NotNull Function2<? super Integer, ? super Integer, Unit> onMeasure) {
        if (PatchProxy.applyVoidObjectIntObject(DanmakuStrokeFastTextViewExtKt.class, "3", null, danmakuStrokeFastTextView, i, onMeasure)) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuStrokeFastTextView, "<this>");
        Intrinsics.checkNotNullParameter(onMeasure, "measure");
        float f = 0.0f;
        Map<Integer, EmojiSpan> obtainKSEmoji = obtainKSEmoji(danmakuStrokeFastTextView.getText());
        Map<Integer, Integer> obtainSystemEmoji = obtainSystemEmoji(danmakuStrokeFastTextView.getText());
        int i2 = 0;
        while (i2 < danmakuStrokeFastTextView.getText().length()) {
            // A system emoji at i2 moves intValue to its end, and an EmojiSpan starting there is
            // consumed in the same pass; intValue == i2 means neither matched, so one plain char
            // is counted.
            Integer num = obtainSystemEmoji.get(Integer.valueOf(i2));
            int intValue = num != null ? num.intValue() : i2;
            if (num != null) {
                f += danmakuStrokeFastTextView.getSingleEmojiSize().second.intValue() + 8;
            }
            EmojiSpan emojiSpan = obtainKSEmoji.get(Integer.valueOf(intValue));
            if (emojiSpan != null) {
                String source = emojiSpan.getSource();
                // Skips as many chars as the span's source text has, not up to the span's own end.
                intValue += source != null ? source.length() : 0;
                f += danmakuStrokeFastTextView.getSingleEmojiSize().second.intValue() + 8;
            }
            if (intValue == i2) {
                float f2 = f + (danmakuStrokeFastTextView.getSingleSize().second.floatValue() + 8);
                i2 = intValue + 1;
                f = f2;
            } else {
                i2 = intValue;
            }
        }
        // One more 8 is added for any non-empty text. Example: "ab" with a char advance of 20
        // gives (20+8)*2+8 = 64.
        float f3 = (danmakuStrokeFastTextView.getText().length() > 0 ? 1 : 0) != 0 ? 8 + f : f;
        if (!obtainKSEmoji.isEmpty()) {
            // 1073741824 is MeasureSpec.EXACTLY. If any EmojiSpan is present, the caller's height
            // spec is replaced by 1.2 times the emoji's first size; otherwise i passes through
            // unchanged.
            i = View.MeasureSpec.makeMeasureSpec((int) (danmakuStrokeFastTextView.getSingleEmojiSize().first.floatValue() * 1.2f), 1073741824);
        }
        onMeasure.invoke(Integer.valueOf(View.MeasureSpec.makeMeasureSpec((int) f3, 1073741824)), Integer.valueOf(i));
    }

    public static final void doVerticalDraw(@NotNull DanmakuStrokeFastTextView danmakuStrokeFastTextView, @NotNull Canvas canvas) {
        if (PatchProxy.applyVoidTwoRefs(danmakuStrokeFastTextView, canvas, null, DanmakuStrokeFastTextViewExtKt.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuStrokeFastTextView, "<this>");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int height = danmakuStrokeFastTextView.getHeight();
        Map<Integer, EmojiSpan> obtainKSEmoji = obtainKSEmoji(danmakuStrokeFastTextView.getText());
        Map<Integer, Integer> obtainSystemEmoji = obtainSystemEmoji(danmakuStrokeFastTextView.getText());
        canvas.save();
        float f = 0.0f;
        // Translate then rotate -90 maps a drawing point (x, y) to the view point (y, height - x),
        // so f advances rightwards and the x argument offsets glyphs up from the bottom edge.
        canvas.translate(0.0f, height);
        canvas.rotate(-90.0f);
        int i = 0;
        while (i < danmakuStrokeFastTextView.getText().length()) {
            Integer num = obtainSystemEmoji.get(Integer.valueOf(i));
            int intValue = num != null ? num.intValue() : i;
            if (num != null) {
                // f grows before each draw, so it holds the baseline of the item being drawn; no
                // gap of 8 is added before index 0.
                f += danmakuStrokeFastTextView.getSingleEmojiSize().second.intValue() + (i == 0 ? 0 : 8);
                float floatValue = (height - danmakuStrokeFastTextView.getSingleEmojiSize().first.floatValue()) / 2;
                CharSequence subSequence = danmakuStrokeFastTextView.getText().subSequence(i, intValue);
                canvas.drawText(subSequence.toString(), floatValue, f, danmakuStrokeFastTextView.getPaint());
            }
            EmojiSpan emojiSpan = obtainKSEmoji.get(Integer.valueOf(intValue));
            if (emojiSpan != null) {
                String source = emojiSpan.getSource();
                int length = intValue + (source != null ? source.length() : 0);
                // An empty source gives length == intValue, so nothing is drawn here and the char
                // is handled as plain text below.
                if (intValue < length) {
                    f += danmakuStrokeFastTextView.getSingleEmojiSize().second.intValue() + (intValue == 0 ? 0 : 8);
                    float floatValue2 = (height - danmakuStrokeFastTextView.getSingleEmojiSize().first.floatValue()) / 2;
                    EmojiSpan emojiSpan2 = obtainKSEmoji.get(Integer.valueOf(intValue));
                    if (emojiSpan2 != null) {
                        // x and the baseline y = (int) f place the emoji; the text is empty, and
                        // start, end, top and bottom are zero.
                        emojiSpan2.draw(canvas, "", 0, 0, floatValue2, 0, (int) f, 0, danmakuStrokeFastTextView.getPaint());
                    }
                }
                intValue = length;
            }
            if (intValue == i) {
                String valueOf = String.valueOf(danmakuStrokeFastTextView.getText().charAt(intValue));
                float intValue2 = danmakuStrokeFastTextView.getSingleSize().second.floatValue() + (i == 0 ? 0 : 8);
                float floatValue3 = (height - danmakuStrokeFastTextView.getSingleSize().first.floatValue()) / 2;
                if (intValue2 < danmakuStrokeFastTextView.getSingleSize().second.floatValue() / 2) {
                    intValue2 = danmakuStrokeFastTextView.getSingleSize().second.floatValue();
                }
                float f2 = intValue2;
                f += f2;
                // Drawing of plain chars stops once their baseline passes the view's width; the
                // restore below still runs after the break.
                if (f > danmakuStrokeFastTextView.getWidth()) {
                    break;
                }
                canvas.drawText(valueOf, floatValue3, f, danmakuStrokeFastTextView.getPaint());
                i++;
            } else {
                i = intValue;
            }
        }
        // Undoes the translate and rotate so later drawing on this canvas is not rotated.
        canvas.restore();
    }

    public static final boolean isEmojiCharacter(char c) {
        // Returns true for chars outside the listed ranges: control chars other than NUL, tab, LF
        // and CR, the UTF-16 surrogates 55296–57343, and 65534–65535. A flagged high surrogate is
        // what starts a two-char system emoji.
        return (c == 0 || c == '\t' || c == '\n' || c == '\r' || (' ' <= c && c < 55296) || (57344 <= c && c < 65534) || (65536 <= c && c < 1114112)) ? false : true;
    }
}
