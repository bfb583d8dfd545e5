/*
 * Turns emoji found in text into EmojiSpan image spans backed by PNG files. Each emoji is first
 * mapped through the SoftBank table and then turned into a hex name such as 0x263A. Only names
 * present in EmojiHelper.EMOJI_NAMES are drawn, and each PNG is looked up in the bundled emoji/
 * assets first, then in the directory given to setUnzipDirPath. Decoded bitmaps are shared by all
 * callers through sEmojiBitmapCache. checkAndInitEmojiNames refreshes the name list from whichever
 * emoji_order.txt is available, and EmojiAdapter shows those names as images. Most methods first
 * ask PatchProxy for a replacement result and return it when one is supplied.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.library.widget.BuildConfig;
import com.kwai.theater.library.widget.R;
import com.kwai.theater.utility.CloseableUtil;
import com.kwai.theater.utility.IOUtils;
import com.kwai.theater.utility.LocaleUSUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.widget.comments.DeferredBitmapDrawable;
import com.kwai.theater.widget.comments.textstyle.EmojiSpan;
import com.kwai.theater.widget.comments.utils.AssetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiHelperApi15 {
    private static final String ASSETS_EMOJIS = "emoji/";
    private static final String FILE_EMOJI_ORDER = "emoji_order.txt";
    /**
     * Keyed by hex name, not by the raw emoji. getDeferredOrCachedDrawable and
     * getDrawableSupportSoftBank also store 1x1 placeholders here for failed loads, but
     * getEmojiBitmap stores only real bitmaps.
     */
    public static final Map<String, Bitmap> sEmojiBitmapCache = new ConcurrentHashMap();
    /**
     * Used as a raw prefix, because paths are built by plain concatenation. The value must end
     * with a separator, e.g. "dir/" + "0x263A.png". It stays empty until setUnzipDirPath is
     * called.
     */
    private static String sUnzipDirPath = "";

    /**
     * Items are the emoji strings decoded from a snapshot of the hex names. Views are ImageViews
     * whose PNG is decoded again through getDrawableFromFile, bypassing the bitmap cache.
     */
    public static class EmojiAdapter extends BaseAdapter {
        private List<String> mEmojiNames;

        public EmojiAdapter(Context context) {
            if (PatchProxy.applyVoidOneRefs(context, this, EmojiAdapter.class, "1")) {
                return;
            }
            this.mEmojiNames = new ArrayList();
            checkAndInitEmojiNames(context);
            // The snapshot holds whatever EMOJI_NAMES contains at this moment. The refresh
            // requested just above updates the shared list through Utils.runOnUiThread.
            this.mEmojiNames.addAll(EmojiHelper.EMOJI_NAMES);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            Object apply = PatchProxy.apply(this, EmojiAdapter.class, "2");
            return apply != PatchProxyResult.class ? ((Number) apply).intValue() : this.mEmojiNames.size();
        }

        @Override // android.widget.Adapter
        public String getItem(int position) {
            Object applyInt = PatchProxy.applyInt(EmojiAdapter.class, "3", this, position);
            if (applyInt != PatchProxyResult.class) {
                return (String) applyInt;
            }
            try {
                // Decodes the hex name back to text through EmojiHelper. Any failure, including an
                // out-of-range position, yields null instead of throwing.
                return EmojiHelper.hexStringToUtf16(this.mEmojiNames.get(position));
            } catch (Exception unused) {
                return null;
            }
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            Object applyIntObjectObject = PatchProxy.applyIntObjectObject(EmojiAdapter.class, "4", this, position, view, viewGroup);
            if (applyIntObjectObject != PatchProxyResult.class) {
                return (View) applyIntObjectObject;
            }
            // Recycled views are reused as they are. The root of list_item_emoji must be an
            // ImageView for the cast below to work.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_emoji, viewGroup, false);
            }
            ((ImageView) view).setImageDrawable(EmojiHelperApi15.getDrawableFromFile(this.mEmojiNames.get(position), view.getContext().getApplicationContext().getResources(), view.getContext()));
            return view;
        }
    }

    /**
     * Chooses where the name list comes from. If the unzipped order file exists and the list is
     * shorter than the directory's entry count minus one (the order file itself), the list is
     * reloaded from the directory. If that file is absent and the list size differs from the asset
     * count minus one, it is reloaded from assets. Example: a directory holding emoji_order.txt
     * and 120 PNGs lists 121 entries, so a list of 100 names triggers a reload. An IOException is
     * printed and leaves the list unchanged.
     */
    public static void checkAndInitEmojiNames(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, EmojiHelperApi15.class, "11")) {
            return;
        }
        checkUnzipDirPath();
        try {
            if (new File(sUnzipDirPath + FILE_EMOJI_ORDER).exists() && EmojiHelper.EMOJI_NAMES.size() < new File(sUnzipDirPath).list().length - 1) {
                initEmojiNamesFromResourceDir();
            } else if (!new File(sUnzipDirPath + FILE_EMOJI_ORDER).exists() && EmojiHelper.EMOJI_NAMES.size() != AssetUtils.list(context.getApplicationContext(), ASSETS_EMOJIS).length - 1) {
                initEmojiNamesFromAssets(context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void checkUnzipDirPath() {
        if (PatchProxy.applyVoid(null, EmojiHelperApi15.class, "14")) {
            return;
        }
        // Only develop builds fail fast on an unset path. Other builds carry on with an empty
        // prefix.
        if (BuildConfig.isDevelopEnable && TextUtils.isEmpty(sUnzipDirPath)) {
            throw new IllegalStateException("EmojiUnzipDirPath is null");
        }
    }

    /**
     * Left-pads with zeros to at least four digits, e.g. "41" becomes "0041". Input of four or
     * more digits is returned unchanged.
     */
    private static String formatHexString(String hex) {
        Object applyOneRefs = PatchProxy.applyOneRefs(hex, null, EmojiHelperApi15.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        if (hex.length() >= 4) {
            return hex;
        }
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < 4) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * Returns null when neither the asset nor the unzipped file can be opened.
     * BitmapFactory.decodeStream also returns null for data it cannot decode. The stream is closed
     * on every path.
     */
    public static Bitmap getBitmapFromFile(String emojiName, Context context) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(emojiName, context, null, EmojiHelperApi15.class, "5");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Bitmap) applyTwoRefs;
        }
        InputStream inputStream = null;
        try {
            try {
                // Prefer the bundled asset, fall back to the unzipped resource directory
                try {
                    inputStream = context.getApplicationContext().getAssets().open("emoji/" + emojiName + ".png");
                } catch (IOException unused) {
                    // Reached only when the asset is missing, so the unzip path matters only for
                    // emoji that are not bundled.
                    checkUnzipDirPath();
                    inputStream = new FileInputStream(sUnzipDirPath + emojiName + ".png");
                }
                return BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                CloseableUtil.closeQuietly(inputStream);
                return null;
            }
        } finally {
            CloseableUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Returns null for emoji outside EMOJI_NAMES. A cached bitmap is wrapped at once. Otherwise a
     * DeferredBitmapDrawable is returned, which loads the file later in onRequestBitmap and caches
     * a 1x1 ARGB placeholder if that load fails, so the file is not read again.
     */
    public static Drawable getDeferredOrCachedDrawable(final String emoji, Resources resources, final Context context) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(emoji, resources, context, null, EmojiHelperApi15.class, "3");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (Drawable) applyThreeRefs;
        }
        // SoftBank codes are replaced by their Unicode equivalent; any other text is used
        // unchanged.
        String unicode = EmojiConstant.SOFTBANK_TO_UNICODE_MAP.get(emoji);
        if (unicode == null) {
            unicode = emoji;
        }
        final String utf16ToHexString = utf16ToHexString(unicode);
        if (!EmojiHelper.EMOJI_NAMES.contains(utf16ToHexString)) {
            return null;
        }
        Map<String, Bitmap> map = sEmojiBitmapCache;
        if (!map.containsKey(utf16ToHexString)) {
            return new DeferredBitmapDrawable() {
                @Override
                public Bitmap onRequestBitmap() {
                    Object apply = PatchProxy.apply(this, getClass(), "1");
                    if (apply != PatchProxyResult.class) {
                        return (Bitmap) apply;
                    }
                    // Checks the cache again, because another drawable for the same emoji may have
                    // stored the bitmap after this one was created.
                    Map<String, Bitmap> map2 = EmojiHelperApi15.sEmojiBitmapCache;
                    Bitmap bitmap = map2.get(utf16ToHexString);
                    if (bitmap != null) {
                        return bitmap;
                    }
                    Bitmap bitmapFromFile = EmojiHelperApi15.getBitmapFromFile(utf16ToHexString, context);
                    if (bitmapFromFile == null) {
                        bitmapFromFile = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    }
                    map2.put(utf16ToHexString, bitmapFromFile);
                    return bitmapFromFile;
                }
            };
        }
        return new BitmapDrawable(map.get(utf16ToHexString));
    }

    /**
     * Same lookup as getBitmapFromFile, but the result is wrapped with the given Resources. It
     * never reads or writes sEmojiBitmapCache, so every call decodes the PNG again. emojiName must
     * already be a hex name.
     */
    public static Drawable getDrawableFromFile(String emojiName, Resources resources, Context context) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(emojiName, resources, context, null, EmojiHelperApi15.class, "6");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (Drawable) applyThreeRefs;
        }
        InputStream inputStream = null;
        try {
            try {
                try {
                    inputStream = context.getApplicationContext().getAssets().open("emoji/" + emojiName + ".png");
                } catch (IOException unused) {
                    checkUnzipDirPath();
                    inputStream = new FileInputStream(sUnzipDirPath + emojiName + ".png");
                }
                // If decoding fails, the drawable wraps a null bitmap instead of the method
                // returning null.
                return new BitmapDrawable(resources, BitmapFactory.decodeStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
                CloseableUtil.closeQuietly(inputStream);
                return null;
            }
        } finally {
            CloseableUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Eager form of getDeferredOrCachedDrawable. On a cache miss it decodes the PNG on the calling
     * thread. It returns null only when the name is not in EMOJI_NAMES.
     */
    public static Drawable getDrawableSupportSoftBank(String emoji, Resources resources, Context context) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(emoji, resources, context, null, EmojiHelperApi15.class, "4");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (Drawable) applyThreeRefs;
        }
        String unicode = EmojiConstant.SOFTBANK_TO_UNICODE_MAP.get(emoji);
        if (unicode != null) {
            emoji = unicode;
        }
        String utf16ToHexString = utf16ToHexString(emoji);
        if (!EmojiHelper.EMOJI_NAMES.contains(utf16ToHexString)) {
            return null;
        }
        Map<String, Bitmap> map = sEmojiBitmapCache;
        if (!map.containsKey(utf16ToHexString)) {
            Bitmap bitmapFromFile = getBitmapFromFile(utf16ToHexString, context);
            if (bitmapFromFile == null) {
                // A failed load caches a 1x1 placeholder, so the file is not retried.
                bitmapFromFile = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            map.put(utf16ToHexString, bitmapFromFile);
        }
        return new BitmapDrawable(map.get(utf16ToHexString));
    }

    @Nullable
    private static Bitmap getEmojiBitmap(String emoji, Context context) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(emoji, context, null, EmojiHelperApi15.class, "13");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Bitmap) applyTwoRefs;
        }
        String unicode = EmojiConstant.SOFTBANK_TO_UNICODE_MAP.get(emoji);
        if (unicode == null) {
            unicode = emoji;
        }
        String utf16ToHexString = utf16ToHexString(unicode);
        if (!EmojiHelper.EMOJI_NAMES.contains(utf16ToHexString)) {
            return null;
        }
        Map<String, Bitmap> map = sEmojiBitmapCache;
        Bitmap bitmap = map.get(utf16ToHexString);
        if (bitmap == null) {
            bitmap = getBitmapFromFile(utf16ToHexString, context);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                map.put(utf16ToHexString, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Marks every character index covered by a ReplacementSpan that overlaps [start, end). The
     * array covers the whole text, so callers can index it with absolute match offsets. Example:
     * text of length 4 with one span over 2..4 gives [false, false, true, true]. Returns null when
     * the text is not Spanned or has no such span, and callers treat null as nothing covered.
     */
    private static boolean[] getReplacementSpanBitSet(CharSequence charSequence, int start, int end) {
        Object applyObjectIntInt = PatchProxy.applyObjectIntInt(EmojiHelperApi15.class, "15", null, charSequence, start, end);
        if (applyObjectIntInt != PatchProxyResult.class) {
            return (boolean[]) applyObjectIntInt;
        }
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            ReplacementSpan[] spans = spanned.getSpans(start, end, ReplacementSpan.class);
            if (spans != null && spans.length > 0) {
                boolean[] replaced = new boolean[charSequence.length()];
                int length = spans.length;
                for (int spanIndex = 0; spanIndex < length; spanIndex++) {
                    for (int spanStart = spanned.getSpanStart(spans[spanIndex]); spanStart < spanned.getSpanEnd(spans[spanIndex]); spanStart++) {
                        replaced[spanStart] = true;
                    }
                }
                return replaced;
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the bundled order file on the calling thread. The clear and addAll then run together
     * as one task through Utils.runOnUiThread.
     */
    private static void initEmojiNamesFromAssets(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, EmojiHelperApi15.class, "9")) {
            return;
        }
        final List<String> readLinesFromAssets = IOUtils.readLinesFromAssets(context, "emoji/emoji_order.txt");
        Utils.runOnUiThread(() -> {
            List<String> list = EmojiHelper.EMOJI_NAMES;
            list.clear();
            list.addAll(readLinesFromAssets);
        });
    }

    /**
     * An empty order file returns early and leaves EMOJI_NAMES unchanged.
     */
    private static void initEmojiNamesFromResourceDir() {
        if (PatchProxy.applyVoid(null, EmojiHelperApi15.class, "10")) {
            return;
        }
        final List<String> read2List = IOUtils.read2List(new File(sUnzipDirPath + FILE_EMOJI_ORDER));
        final ArrayList arrayList = new ArrayList();
        if (read2List.isEmpty()) {
            return;
        }
        // Collects png names missing from the order file; nothing is actually listed
        new File(sUnzipDirPath).list(new FilenameFilter() {
            @Override // java.io.FilenameFilter
            public boolean accept(File file, String name) {
                Object applyTwoRefs = PatchProxy.applyTwoRefs(file, name, this, getClass(), "1");
                if (applyTwoRefs != PatchProxyResult.class) {
                    return ((Boolean) applyTwoRefs).booleanValue();
                }
                // Entries that are not PNGs, such as the order file, are ignored, and replace
                // removes every ".png" occurrence. Example: if the order file lists 0x263A and the
                // directory also holds 0x2764.png, then 0x2764 is collected.
                if (name.endsWith(".png")) {
                    String replace = name.replace(".png", "");
                    if (!read2List.contains(replace)) {
                        arrayList.add(replace);
                    }
                    return false;
                }
                return false;
            }
        });
        // Those collected names are appended after the ones listed in the order file.
        read2List.addAll(arrayList);
        Utils.runOnUiThread(() -> {
            List<String> list = EmojiHelper.EMOJI_NAMES;
            list.clear();
            list.addAll(read2List);
        });
    }

    /**
     * When the text is already Spannable, the span is added to that object in place, so a caller's
     * mutable text changes. Otherwise the text is wrapped in a SpannableString, which later calls
     * then reuse. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private static CharSequence setEmojiSpan(CharSequence charSequence, Drawable drawable, int start, int end, String emoji) {
        Object apply;
        if (PatchProxy.isSupport(EmojiHelperApi15.class) && (apply = PatchProxy.apply(new Object[]{charSequence, drawable, Integer.valueOf(start), Integer.valueOf(end), emoji}, null, EmojiHelperApi15.class, "16")) != PatchProxyResult.class) {
            return (CharSequence) apply;
        }
        Spannable spannable = charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence);
        spannable.setSpan(new EmojiSpan(drawable, emoji), start, end, 33);
        return spannable;
    }

    /**
     * Needed before any lookup falls back to the directory. See sUnzipDirPath for the
     * trailing-separator rule.
     */
    public static void setUnzipDirPath(String path) {
        sUnzipDirPath = path;
    }

    /**
     * Spans every emoji in the whole text, using bitmaps that getEmojiBitmap loads right away, so
     * files may be read on the calling thread. Null or empty text is returned as it is.
     */
    public static CharSequence simpleUpdate(CharSequence charSequence, Context context) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(charSequence, context, null, EmojiHelperApi15.class, "12");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (CharSequence) applyTwoRefs;
        }
        if (charSequence != null && charSequence.length() != 0) {
            CharSequence result = charSequence;
            boolean[] replacementSpanBitSet = getReplacementSpanBitSet(charSequence, 0, charSequence.length());
            // Matching runs on a plain String copy. Its offsets stay valid for the spannable
            // result, because adding spans never changes the characters.
            EmojiFinder.EmojiMatcher matcher = EmojiHelper.matcher(charSequence.toString());
            while (matcher.find()) {
                // A match is skipped only when its first character already lies under a
                // ReplacementSpan.
                if (replacementSpanBitSet == null || !replacementSpanBitSet[matcher.start()]) {
                    String group = matcher.group();
                    Bitmap emojiBitmap = getEmojiBitmap(group, context);
                    if (emojiBitmap != null) {
                        result = setEmojiSpan(result, new BitmapDrawable(emojiBitmap), matcher.start(), matcher.end(), group);
                    }
                }
            }
            return result;
        }
        return charSequence;
    }

    /**
     * Only matches lying wholly inside [start, end) are spanned, although the matcher scans the
     * whole text. Example: with start 2 and end 5, a match at 4..6 is skipped. Empty text, null
     * resources or start >= end return the input unchanged.
     */
    public static CharSequence update(Resources resources, CharSequence charSequence, int start, int end, Context context) {
        Object apply;
        if (PatchProxy.isSupport(EmojiHelperApi15.class) && (apply = PatchProxy.apply(new Object[]{resources, charSequence, Integer.valueOf(start), Integer.valueOf(end), context}, null, EmojiHelperApi15.class, "2")) != PatchProxyResult.class) {
            return (CharSequence) apply;
        }
        if (TextUtils.isEmpty(charSequence) || resources == null || start >= end) {
            return charSequence;
        }
        CharSequence result = charSequence;
        boolean[] replacementSpanBitSet = getReplacementSpanBitSet(charSequence, start, end);
        EmojiFinder.EmojiMatcher matcher = EmojiHelper.matcher(charSequence.toString());
        while (matcher.find()) {
            if (matcher.start() >= start && matcher.end() <= end && (replacementSpanBitSet == null || !replacementSpanBitSet[matcher.start()])) {
                String group = matcher.group();
                // Deferred drawables keep file decoding out of this pass, except for emoji already
                // cached.
                Drawable deferredOrCachedDrawable = getDeferredOrCachedDrawable(group, resources, context);
                if (deferredOrCachedDrawable != null) {
                    result = setEmojiSpan(result, deferredOrCachedDrawable, matcher.start(), matcher.end(), group);
                }
            }
        }
        return result;
    }

    /**
     * Processes the full text; null stays null.
     */
    public static CharSequence update(Resources resources, CharSequence charSequence, Context context) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(resources, charSequence, context, null, EmojiHelperApi15.class, "1");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (CharSequence) applyThreeRefs;
        }
        if (charSequence == null) {
            return null;
        }
        return update(resources, charSequence, 0, charSequence.length(), context);
    }

    /**
     * Builds the list and file key from each UTF-16 code unit: "0x" followed by the upper-case
     * hex, padded to four digits. Example: U+263A gives "0x263A". An emoji outside the BMP gives
     * two groups, e.g. U+1F600 gives "0xD83D0xDE00".
     */
    private static String utf16ToHexString(String text) {
        Object applyOneRefs = PatchProxy.applyOneRefs(text, null, EmojiHelperApi15.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        char[] charArray = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append("0x" + formatHexString(LocaleUSUtil.toUpperCase(Integer.toHexString(charArray[i]))));
        }
        return sb.toString();
    }
}
