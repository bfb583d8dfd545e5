/*
 * Replaces emoji in text with image spans. update scans the text with the emoji matcher and skips
 * matches outside the range or starting under an existing replacement span. Each remaining match
 * becomes a key of hex code units, and keys in the known emoji list get a drawable span. Bitmaps
 * come from the app assets or else an unzip directory and are cached by key. Uncached keys get a
 * drawable that loads on a worker thread and fills the shared cache.
 */
package com.kwai.theater.widget.comments.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.kwai.theater.utility.StreamUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.widget.comments.AsyncBitmapDrawable;
import com.kwai.theater.widget.comments.textstyle.EmojiSpan2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiSpans {
    /**
     * A concurrent map, since worker threads write while the main thread reads. A missing image is
     * stored as a 1x1 bitmap, so a failed key is not loaded again.
     */
    public static final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    /**
     * Joined straight to the file name, with no separator added, when an image is not among the
     * assets.
     */
    public static String unzipDir = "";

    public static void checkUnzipDir() {
        // Only strict mode throws on an empty directory; otherwise the file lookup goes ahead with
        // whatever prefix is set.
        if (com.kwai.theater.library.widget.WidgetConfig.strictMode && TextUtils.isEmpty(unzipDir)) {
            throw new IllegalStateException("EmojiUnzipDirPath is null");
        }
    }

    /**
     * Left-pads with zeros to four characters, e.g. "a9" becomes "00a9"; four or more characters
     * come back unchanged.
     */
    public static String padCode(String code) {
        if (code.length() >= 4) {
            return code;
        }
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < 4) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * The asset is tried first, and the unzip directory only if that open fails. If both fail, the
     * IOException is printed and null returned, as also happens when decoding yields no bitmap.
     */
    public static Bitmap loadBitmap(String code, Context context) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            try {
                is = context.getApplicationContext().getAssets().open("emoji/" + code + ".png");
            } catch (IOException e) {
                checkUnzipDir();
                is = new FileInputStream(unzipDir + code + ".png");
            }
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * Each UTF-16 char becomes one "0x" group of at least four hex digits, so a surrogate pair
     * gives two groups joined with no separator.
     */
    public static String toUnicodeKey(String str) {
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append("0x" + padCode(StringUtil.normalize(Integer.toHexString(chars[i]))));
        }
        return sb.toString();
    }

    public static Drawable createDrawable(String text, Resources res, final Context context) {
        // A dictionary entry for the text supplies the name to encode; text without one is encoded
        // as itself.
        String name = EmojiDictionary.emojiMap.get(text);
        if (name == null) {
            name = text;
        }
        final String key = toUnicodeKey(name);
        if (!EmojiTextHelper.emojiList.contains(key)) {
            return null;
        }
        // createBitmap checks the cache again because another drawable for the same key may have
        // loaded it since this check.
        if (!cache.containsKey(key)) {
            return new AsyncBitmapDrawable() {
                @Override
                public Bitmap createBitmap() {
                    Bitmap bitmap = cache.get(key);
                    if (bitmap != null) {
                        return bitmap;
                    }
                    bitmap = loadBitmap(key, context);
                    if (bitmap == null) {
                        // The placeholder is cached like a real image, and its one-pixel width
                        // keeps AsyncBitmapDrawable from requesting a redraw.
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    }
                    cache.put(key, bitmap);
                    return bitmap;
                }
            };
        } else {
            return new BitmapDrawable(cache.get(key));
        }
    }

    /**
     * The mask is sized to the whole source and indexed by absolute position. Each char covered by
     * a replacement span overlapping the range is true, and null means there is no such span.
     */
    public static boolean[] getSpanMask(CharSequence source, int start, int end) {
        if (source instanceof Spanned) {
            Spanned spanned = (Spanned) source;
            ReplacementSpan[] spans = spanned.getSpans(start, end, ReplacementSpan.class);
            if (spans != null && spans.length > 0) {
                boolean[] mask = new boolean[source.length()];
                for (ReplacementSpan span : spans) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);

                    for (int i = spanStart; i < spanEnd; i++) {
                        mask[i] = true;
                    }
                }
                return mask;
            }
        }
        return null;
    }

    public static CharSequence applyDrawableSpan(CharSequence source, Drawable drawable, int start, int end, String text) {
        // An existing Spannable is changed in place; other text is wrapped once, and update feeds
        // the result back so later spans land on the same object.
        Spannable spannable = source instanceof Spannable ? (Spannable) source : new SpannableString(source);
        EmojiSpan2 span = new EmojiSpan2(drawable, text);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence update(Resources res, CharSequence source, Context context) {
        return source == null ? null : update(res, source, 0, source.length(), context);
    }

    public static CharSequence update(Resources res, CharSequence source, int start, int end, Context context) {
        if (TextUtils.isEmpty(source) || res == null || start >= end) {
            return source;
        }
        boolean[] spanMask = getSpanMask(source, start, end);
        // Matching runs over the whole text so positions line up with the mask and the spans; the
        // range only filters matches.
        EmojiTrie.EmojiMatcher emojiMatcher = EmojiTextHelper.matchEmoji(source.toString());
        while (emojiMatcher.find()) {
            if (emojiMatcher.getPosition() < start || emojiMatcher.end() > end) {
                continue;
            }
            // Only the match's first char is checked against the mask.
            if (spanMask == null || !spanMask[emojiMatcher.getPosition()]) {
                String text = emojiMatcher.getMatched();
                Drawable drawable = createDrawable(text, res, context);
                if (drawable != null) {
                    source = applyDrawableSpan(source, drawable, emojiMatcher.getPosition(), emojiMatcher.end(), text);
                }
            }
        }
        return source;
    }
}
