/*
 * Finds bracketed codes in a range of text and places an EmojiSpan over each code for which a
 * provider can give a bitmap, plus key helpers for deleting a whole span at the caret.
 * replaceEmojiText widens the range over existing EmojiSpans and removes them. It then walks the
 * regex matches, asking the caller's provider first and the EmojiInterceptor singleton last. Each
 * hit gets an EmojiDrawable sized from emojiSize, which applyEmojiSpan wraps in a span. Spannable
 * input is edited in place; other text is copied to a SpannableString only when a change is
 * needed.
 */
package com.kwai.emotionsdk.core.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwai.emotionsdk.EmotionResources;
import com.kwai.emotionsdk.core.emoji.intercepter.EmojiInterceptor;
import com.kwai.emotionsdk.log.EmotionDebug;
import com.kwai.emotionsdk.util.AppEnvironment;
import com.kwai.emotionsdk.util.EmojiProvider;
import com.kwai.emotionsdk.widget.SpannableBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns bracketed emoji codes in text into {@link EmojiSpan}s.
 */
@AnyThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class EmojiTextProcessor {

    /**
     * Creates the default span whenever no provider returns one in applyEmojiSpan.
     */
    public final EmojiManager.Config emojiManager;

    /**
     * Matches an opening bracket, any run without a closing bracket, then the closing bracket; in
     * "a[smile]b" it finds "[smile]".
     */
    public static final Pattern pattern = Pattern.compile("(\\[[^]]*])");

    public static Matcher matcher(CharSequence text) {
        return pattern.matcher(text);
    }

    /**
     * Constructor
     *
     * @param emojiManager The {@link EmojiManager.Config}.
     */
    public EmojiTextProcessor(@NonNull EmojiManager.Config emojiManager) {
        this.emojiManager = emojiManager;
    }

    private static boolean delete(Editable text, KeyEvent event, boolean isBackspace) {
        if (hasModifierKeys(event)) {
            return false;
        }
        final int selectionStart = Selection.getSelectionStart(text);
        final int selectionEnd = Selection.getSelectionEnd(text);

        if (hasSelectionRange(selectionStart, selectionEnd)) {
            return false;
        }
        final EmojiSpan[] spans = text.getSpans(
                selectionStart, selectionEnd, EmojiSpan.class);

        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                final int start = text.getSpanStart(span);
                final int end = text.getSpanEnd(span);
                // Backspace removes a span that ends at the caret, forward delete removes one
                // that starts there, and a caret strictly inside removes it either way; only the
                // first matching span is deleted.
                if ((isBackspace && end == selectionStart)
                        || (!isBackspace && start == selectionStart)
                        || (selectionStart > start && selectionStart < end)) {
                    text.delete(start, end);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The provider that supplied the bitmap may build its own span; when it returns null, the
     * config creates one that carries the span info and the placeholder flag.
     */
    public final void applyEmojiSpan(
            @NonNull Spannable text, Drawable emoji, String emojiText, int start, int end,
            @Nullable EmojiProvider emojiProvider, @Nullable EmojiSpanInfo emojiSpanInfo, boolean isPlaceHolder) {
        EmojiSpan span = null;
        if (emojiProvider != null) {
            span = emojiProvider.createEmojiSpan(emoji, emojiText);
        }
        if (span == null) {
            span = emojiManager.createSpan(emoji, emojiText, emojiSpanInfo, isPlaceHolder);
        }
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code outside the span.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces each bracketed emoji code in the given range of <code>text</code> with an {@link EmojiSpan}.
     *
     * @param text The text to replace.
     * @param start The start position of the given <code>text</code> to replace.
     * @param end The end position of the given <code>text</code> to replace.
     * @param type The maximum number of emoji spans the text may hold.
     * @param emojiSize The emoji height in pixels.
     * @param emojiProvider An optional provider that is asked before the default one.
     * @return The {@link CharSequence}.
     */
    public CharSequence replaceEmojiText(
            @NonNull CharSequence text, @IntRange(from = 0) int start,
            @IntRange(from = 0) int end, @IntRange(from = 0) int type, int emojiSize,
            @Nullable EmojiProvider emojiProvider) {
        // A SpannableBuilder is edited inside one batch, which the finally block always ends,
        // whatever path returns.
        boolean sbb = false;
        if (text instanceof SpannableBuilder) {
            sbb = true;
            ((SpannableBuilder) text).beginBatchEdit();
        }

        try {
            Spannable sb = null;
            // Plain Spanned text is copied up front only when an EmojiSpan boundary lies within
            // the range plus one character on each side; otherwise the copy waits until the first
            // match.
            if (sbb || text instanceof Spannable) {
                sb = (Spannable) text;
            } else if (text instanceof Spanned
                    && ((Spanned) text).nextSpanTransition(
                    start - 1, end + 1, EmojiSpan.class) <= end) {
                sb = new SpannableString(text);
            }

            if (sb != null) {
                // Every old EmojiSpan overlapping the range widens the range to cover it, so a
                // code that was partly edited is matched again; a range of 5..7 inside a span at
                // 3..10 becomes 3..10.
                final EmojiSpan[] oldSpans = sb.getSpans(start, end, EmojiSpan.class);
                if (oldSpans != null && oldSpans.length > 0) {
                    for (EmojiSpan oldSpan : oldSpans) {
                        final int spanStart = sb.getSpanStart(oldSpan);
                        final int spanEnd = sb.getSpanEnd(oldSpan);

                        // A span that starts exactly at the range end is kept in place.
                        if (spanStart != end) {
                            sb.removeSpan(oldSpan);
                        }
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                }
            }

            // An empty range, or one that starts past the text, returns the input unchanged.
            if (start == end || start >= text.length()) {
                return text;
            }
            // Integer.MAX_VALUE means no limit; otherwise the spans already in the whole text
            // count against it, so a limit of 10 with 4 spans present allows 6 new ones.
            if (type != Integer.MAX_VALUE && sb != null) {
                type -= sb.getSpans(0, sb.length(), EmojiSpan.class).length;
            }

            // The caller's provider is asked first and the interceptor last.
            final List<EmojiProvider> mEmojiProviders = new ArrayList<>(3);
            if (emojiProvider != null) {
                mEmojiProviders.add(emojiProvider);
            }
            mEmojiProviders.add(EmojiInterceptor.getInstance());
            int count = 0;
            boolean foundEmoji = false;
            boolean foundAndroidEmoji = false;
            // The matcher runs on the substring, so its offsets are shifted by start when the span
            // is placed.
            final Matcher matcher = matcher(text.subSequence(start, end));
            while (matcher.find()) {
                final String emojiText = matcher.group();
                if (emojiText == null) {
                    continue;
                }
                // When the limit is used up, matching stops before any copy is made.
                if (count >= type) {
                    break;
                }
                if (sb == null) {
                    sb = new SpannableString(text);
                }
                Bitmap emoji = null;
                float emojiRatio = 1.0f;
                EmojiSpanInfo emojiSpanInfo = null;
                boolean isPlaceHolder = false;
                EmojiProvider emojiProviderSelect = null;
                // The first provider that both claims the code and gives a bitmap wins; a provider
                // that claims it but gives no bitmap sets foundAndroidEmoji, and the loop goes on
                // to the next one.
                for (EmojiProvider mEmojiProvider : mEmojiProviders) {
                    if (mEmojiProvider.hasEmoji(emojiText)) {
                        if (mEmojiProvider instanceof EmojiInterceptor) {
                            emojiSpanInfo = mEmojiProvider.getEmojiSpanInfo(emojiText);
                            if (emojiSpanInfo != null) {
                                emoji = emojiSpanInfo.getBitmap();
                            }
                            // When the interceptor has no cached bitmap, the bundled placeholder
                            // image is decoded instead and the span is marked as a placeholder.
                            if (emoji == null) {
                                isPlaceHolder = true;
                                final Context context = AppEnvironment.getInstance().getContext();
                                if (context != null) {
                                    emoji = BitmapFactory.decodeResource(context.getResources(),
                                            EmotionResources.emojiPlaceholder);
                                }
                            }
                        } else {
                            emoji = mEmojiProvider.getEmojiBitmap(emojiText);
                        }
                        if (emoji != null) {
                            emojiRatio = mEmojiProvider.getEmojiSizeRatio(emojiText);
                            emojiProviderSelect = mEmojiProvider;
                            break;
                        } else {
                            foundAndroidEmoji = true;
                        }
                    }
                }
                if (emoji != null) {
                    final EmojiDrawable drawable = new EmojiDrawable();
                    drawable.setBitmap(emoji);
                    // The width is scaled by the provider's ratio and truncated, the height is
                    // emojiSize; 48 with a ratio of 1.5 gives 72 by 48.
                    drawable.setBounds(0, 0, (int) (emojiSize * emojiRatio), emojiSize);
                    applyEmojiSpan(sb, drawable, emojiText, start + matcher.start(), start + matcher.end(), emojiProviderSelect, emojiSpanInfo, isPlaceHolder);
                    count++;
                    foundEmoji = true;
                }
            }
            // When a span was placed, the debug check expects that no provider claimed a code
            // without giving a bitmap.
            if (foundEmoji) {
                EmotionDebug.check(!foundAndroidEmoji);
            }
            // Returns the edited text, the copy, or the original text when nothing had to change.
            return sb == null ? text : sb;
        } finally {
            if (sbb) {
                ((SpannableBuilder) text).endBatchEdit();
            }
        }
    }

    /**
     * True when any modifier such as Shift or Ctrl is held in the event's meta state.
     */
    public static boolean hasModifierKeys(KeyEvent event) {
        return !KeyEvent.metaStateHasNoModifiers(event.getMetaState());
    }

    /**
     * False only for a plain caret: (3,3) gives false, while (2,5) or an end of -1 gives true.
     */
    public static boolean hasSelectionRange(final int selectionStart, final int selectionEnd) {
        return selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd;
    }
}
