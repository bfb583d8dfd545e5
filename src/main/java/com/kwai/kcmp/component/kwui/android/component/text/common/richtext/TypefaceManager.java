/*
 * Resolves font names to Android Typeface objects and keeps the results in one static
 * FontLRUCache, used through a single TypefaceManager instance. getTypeface and getTypefaceSync
 * try three cache keys in turn. On a miss, createFontFamily searches a bundle directory on disk,
 * then the app assets, then four system keywords, and finally asks the platform for the family by
 * name, marking that result as default. The preload and load methods fill the same cache ahead of
 * time. Results are wrapped in FontFamily, whose isDefault flag decides whether typefaces are
 * stored per style or in one slot. Most methods first pass their arguments to PatchProxy and
 * return its result instead whenever it is not PatchProxyResult.class.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.text.StringsKt__StringsKt;

import kotlin.text.StringsKt;

public final class TypefaceManager {
    /**
     * Prefix tried before the bare asset path, so "Foo.ttf" is looked up first as "fonts/Foo.ttf".
     */
    private static final String FONTS_ASSET_PATH = "fonts/";
    public static final String TAG = "FONT";
    public static final Companion Companion = new Companion(null);
    private static final Typeface TYPEFACE_DEFAULT = Typeface.DEFAULT;
    /**
     * Asset files that preloadAssetFont caches under their names without extension, e.g.
     * "alte-din".
     */
    private static final String[] APK_FONT = {"alte-din.ttf", "AvenirNext-BoldItalic.ttf"};
    /**
     * Tried in this order by getFontNameWithoutExtension, which stops at the first one it matches.
     */
    private static final String[] FILE_EXTENSIONS = {".ttf", ".otf"};
    /**
     * One static cache shared by every lookup, create, preload and load method. Its keys may be
     * bundle keys, names with or without an extension, or caller-given names, so one font can end
     * up under several keys.
     */
    private static final FontLRUCache<String, FontFamily> mFontLRUCache = new FontLRUCache<>(20);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the instance created during Holder's class initialisation, which the JVM runs
         * once, on first use of Holder.
         */
        public final TypefaceManager getInstance() {
            Object apply = PatchProxy.apply(this, Companion.class, "2");
            if (apply != PatchProxyResult.class) {
                return (TypefaceManager) apply;
            }
            return Holder.INSTANCE.getInstance();
        }

        public final Typeface getTYPEFACE_DEFAULT() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            if (apply != PatchProxyResult.class) {
                return (Typeface) apply;
            }
            return TypefaceManager.TYPEFACE_DEFAULT;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Holds the shared TypefaceManager in a static field that is built when Holder is initialised,
     * not when TypefaceManager is.
     */
    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final TypefaceManager instance = new TypefaceManager(null);

        private Holder() {
        }

        public final TypefaceManager getInstance() {
            return instance;
        }
    }

    public interface TypefaceFetchListener {
        /**
         * fromCache is true when the family came from mFontLRUCache and false when
         * createFontFamily just built it. isDefault is the family's flag, set when no bundle,
         * asset or system font matched and the by-name platform fallback was used.
         */
        void onFetch(Typeface typeface, boolean fromCache, boolean isDefault);
    }

    public TypefaceManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private final FontFamily createFontFamilyFromAsset(String fontName, int fontStyle) {
        Object applyObjectInt = PatchProxy.applyObjectInt(TypefaceManager.class, "11", this, fontName, fontStyle);
        if (applyObjectInt != PatchProxyResult.class) {
            return (FontFamily) applyObjectInt;
        }
        return new FontFamily();
    }

    /**
     * Bundle-only counterpart of createFontFamily, used by preloadBundleFont. It tries the bundle
     * file, otherwise takes Typeface.create by name and marks the family default. It writes
     * nothing to the cache; the caller does that.
     */
    private final FontFamily createFontFamilyFromBundle(String fontName, int fontStyle, String bundleDir, String bundleId, int version) {
        if (PatchProxy.isSupport(TypefaceManager.class)) {
            Object apply = PatchProxy.apply(new Object[]{fontName, Integer.valueOf(fontStyle), bundleDir, bundleId, Integer.valueOf(version)}, this, TypefaceManager.class, "12");
            if (apply != PatchProxyResult.class) {
                return (FontFamily) apply;
            }
        }
        FontFamily fontFamily = new FontFamily();
        Typeface createTypefaceFromBundle = createTypefaceFromBundle(fontName, bundleDir, bundleId, version);
        if (createTypefaceFromBundle == null) {
            createTypefaceFromBundle = Typeface.create(fontName, fontStyle);
            fontFamily.setDefault(true);
        }
        // Runs after setDefault so the slot is chosen correctly: a default family stores under
        // fontStyle, any other family under slot 0.
        fontFamily.setTypeface(fontStyle, createTypefaceFromBundle);
        return fontFamily;
    }

    /**
     * Returns null instead of throwing when no candidate opens. Each failed
     * Typeface.createFromAsset throws a RuntimeException, which is caught so the next path can be
     * tried.
     */
    private final Typeface createTypefaceFromAsset(String fontFamilyName, AssetManager assetManager) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(fontFamilyName, assetManager, this, TypefaceManager.class, "9");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Typeface) applyTwoRefs;
        }
        // The extension check is case-sensitive, so "Foo.TTF" takes this branch and is tried as
        // "fonts/Foo.TTF.ttf" first.
        if (!StringsKt.endsWith$default(fontFamilyName, ".ttf", false, 2, null) && !StringsKt.endsWith$default(fontFamilyName, ".otf", false, 2, null)) {
            // No extension given: try ".ttf" first, then ".otf", each under the fonts folder and at the asset root
            String ttfName = fontFamilyName + ".ttf";
            String otfName = fontFamilyName + ".otf";
            try {
                return Typeface.createFromAsset(assetManager, FONTS_ASSET_PATH + ttfName);
            } catch (RuntimeException e) {
                try {
                    return Typeface.createFromAsset(assetManager, ttfName);
                } catch (RuntimeException e2) {
                    try {
                        return Typeface.createFromAsset(assetManager, FONTS_ASSET_PATH + otfName);
                    } catch (RuntimeException e3) {
                        try {
                            return Typeface.createFromAsset(assetManager, otfName);
                        } catch (RuntimeException e4) {
                            return null;
                        }
                    }
                }
            }
        }
        // The name already has an extension, so "Foo.otf" tries "fonts/Foo.otf" and then
        // "Foo.otf".
        try {
            return Typeface.createFromAsset(assetManager, FONTS_ASSET_PATH + fontFamilyName);
        } catch (RuntimeException e) {
            try {
                return Typeface.createFromAsset(assetManager, fontFamilyName);
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    private final Typeface createTypefaceFromBundle(String fontFamilyName, String bundleDir, String bundleId, int version) {
        if (PatchProxy.isSupport(TypefaceManager.class)) {
            Object apply = PatchProxy.applyFourRefs(fontFamilyName, bundleDir, bundleId, version, this, TypefaceManager.class, "10");
            if (apply != PatchProxyResult.class) {
                return (Typeface) apply;
            }
        }
        // An empty or null bundleDir means there is no bundle to search.
        if (TextUtils.isEmpty(bundleDir)) {
            return null;
        }
        File file;
        if (!StringsKt.endsWith$default(fontFamilyName, ".ttf", false, 2, null) && !StringsKt.endsWith$default(fontFamilyName, ".otf", false, 2, null)) {
            // bundleDir is joined to the name with no separator, so it must end with one:
            // "/data/b/" + "Foo" gives "/data/b/Foo.ttf". The ".otf" file is tried only when the
            // ".ttf" file does not exist.
            file = new File(bundleDir + fontFamilyName + ".ttf");
            if (!file.exists()) {
                file = new File(bundleDir + fontFamilyName + ".otf");
            }
        } else {
            file = new File(bundleDir + fontFamilyName);
        }
        if (file.exists()) {
            // Any failure while reading the file is swallowed and reported as null, so callers
            // move on to their next source.
            try {
                Typeface createFromFile = Typeface.createFromFile(file);
                if (createFromFile != null) {
                    return createFromFile;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Maps four fixed keywords to platform typefaces and returns null for any other name; the
     * match is exact, so "sans" gives Typeface.SANS_SERIF but "Sans" gives null.
     */
    private final Typeface createTypefaceFromSystem(String fontFamilyName) {
        Object applyOneRefs = PatchProxy.applyOneRefs(fontFamilyName, this, TypefaceManager.class, "13");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Typeface) applyOneRefs;
        }
        Typeface typeface = null;
        switch (fontFamilyName) {
            case "monospace":
                typeface = Typeface.MONOSPACE;
                break;
            case "normal":
                typeface = Typeface.DEFAULT;
                break;
            case "sans":
                typeface = Typeface.SANS_SERIF;
                break;
            case "serif":
                typeface = Typeface.SERIF;
                break;
            default:
                break;
        }
        return typeface;
    }

    /**
     * Builds bundleId_version_name with the extension removed, e.g. ("Foo.ttf", "b", 3) gives
     * "b_3_Foo". With an empty bundleId only "Foo" is left, the same key that getTypeface tries
     * second.
     */
    private final String getBundleFontCacheKey(String fontFamilyName, String bundleId, int version) {
        Object applyObjectObjectInt = PatchProxy.applyObjectObjectInt(TypefaceManager.class, "14", this, fontFamilyName, bundleId, version);
        if (applyObjectObjectInt != PatchProxyResult.class) {
            return (String) applyObjectObjectInt;
        }
        String fontNameWithoutExtension = getFontNameWithoutExtension(fontFamilyName);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bundleId)) {
            sb.append(bundleId);
            sb.append("_");
            sb.append(version);
            sb.append("_");
        }
        sb.append(fontNameWithoutExtension);
        String cacheKey = sb.toString();
        Intrinsics.checkNotNullExpressionValue(cacheKey, "toString(...)");
        return cacheKey;
    }

    /**
     * Cuts the name at the index G3 returns for the first extension where that index is not -1,
     * checking ".ttf" before ".otf". If neither extension gives an index, the name is returned
     * unchanged.
     */
    private final String getFontNameWithoutExtension(String fontFamilyName) {
        Object applyOneRefs = PatchProxy.applyOneRefs(fontFamilyName, this, TypefaceManager.class, "15");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        String[] extensions = FILE_EXTENSIONS;
        for (String extension : extensions) {
            int index = StringsKt__StringsKt.G3(fontFamilyName, extension, 0, false, 6, null);
            if (index != -1) {
                String substring = fontFamilyName.substring(0, index);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                return substring;
            }
        }
        return fontFamilyName;
    }

    /**
     * Tries the bundle file, then an asset, then a system keyword, then the by-name platform
     * fallback, and caches the new family under a key chosen by the source that matched. A bundle
     * hit uses fontFileNameCacheKey, an asset hit uses fontFileName, and the fallback uses the
     * extension-less name. getTypeface passes its bundle key and extension-less name as those two
     * arguments, so later lookups find the entry on their first or second try.
     */
    public final FontFamily createFontFamily(String fontFamilyName, int fontStyle, AssetManager assetManager, String bundleDir, String bundleId, int version, String fontFileNameCacheKey, String fontFileName) {
        String cacheKey;
        if (PatchProxy.isSupport(TypefaceManager.class)) {
            Object apply = PatchProxy.apply(new Object[]{fontFamilyName, Integer.valueOf(fontStyle), assetManager, bundleDir, bundleId, Integer.valueOf(version), fontFileNameCacheKey, fontFileName}, this, TypefaceManager.class, "5");
            if (apply != PatchProxyResult.class) {
                return (FontFamily) apply;
            }
        }
        Intrinsics.checkNotNullParameter(fontFamilyName, "fontFamilyName");
        Intrinsics.checkNotNullParameter(bundleDir, "bundleDir");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        FontFamily fontFamily = new FontFamily();
        Typeface createTypefaceFromBundle = createTypefaceFromBundle(fontFamilyName, bundleDir, bundleId, version);
        if (createTypefaceFromBundle == null) {
            createTypefaceFromBundle = createTypefaceFromAsset(fontFamilyName, assetManager);
            if (createTypefaceFromBundle == null) {
                createTypefaceFromBundle = createTypefaceFromSystem(fontFamilyName);
                cacheKey = null;
            } else {
                cacheKey = fontFileName;
            }
        } else {
            cacheKey = fontFileNameCacheKey;
        }
        // Reached when no source produced a typeface. The family is marked default before
        // setTypeface, so the typeface is stored under fontStyle and other styles can later be
        // derived from it.
        if (createTypefaceFromBundle == null) {
            createTypefaceFromBundle = Typeface.create(fontFamilyName, fontStyle);
            fontFamily.setDefault(true);
            cacheKey = getFontNameWithoutExtension(fontFamilyName);
        }
        fontFamily.setTypeface(fontStyle, createTypefaceFromBundle);
        mFontLRUCache.put(cacheKey, fontFamily);
        return fontFamily;
    }

    /**
     * Plain cache read under the caller's key; it returns whatever a load, preload or create
     * method stored under fontFileName.
     */
    public final FontFamily getCDNTypefaceCache(String fontFileName) {
        Object applyOneRefs = PatchProxy.applyOneRefs(fontFileName, this, TypefaceManager.class, "6");
        if (applyOneRefs != PatchProxyResult.class) {
            return (FontFamily) applyOneRefs;
        }
        return mFontLRUCache.get(fontFileName);
    }

    /**
     * Calls listener synchronously, before returning, after trying three cache keys in turn; only
     * when all three miss does it build and cache a new family.
     */
    public final void getTypeface(String fontFamilyName, int fontStyle, AssetManager assetManager, String bundleDir, String bundleId, int version, TypefaceFetchListener listener) {
        if (PatchProxy.isSupport(TypefaceManager.class) && PatchProxy.applyVoid(new Object[]{fontFamilyName, Integer.valueOf(fontStyle), assetManager, bundleDir, bundleId, Integer.valueOf(version), listener}, this, TypefaceManager.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fontFamilyName, "fontFamilyName");
        Intrinsics.checkNotNullParameter(bundleDir, "bundleDir");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // For example, ("Foo.ttf", "b", 3) tries "b_3_Foo", then "Foo", then "Foo.ttf".
        String bundleFontCacheKey = getBundleFontCacheKey(fontFamilyName, bundleId, version);
        FontLRUCache<String, FontFamily> fontLRUCache = mFontLRUCache;
        FontFamily fontFamily = fontLRUCache.get(bundleFontCacheKey);
        // Stays null when the bundle key hits. It is computed only on a miss and then handed to
        // createFontFamily as the asset cache key.
        String fontNameWithoutExtension = null;
        if (fontFamily == null) {
            fontNameWithoutExtension = getFontNameWithoutExtension(fontFamilyName);
            fontFamily = fontLRUCache.get(fontNameWithoutExtension);
        }
        if (fontFamily == null) {
            fontFamily = fontLRUCache.get(fontFamilyName);
        }
        if (fontFamily != null) {
            // A cached default family derives and stores any missing style; a non-default family
            // returns its single typeface for every style.
            listener.onFetch(fontFamily.getTypeface(fontStyle), true, fontFamily.isDefault());
            return;
        }
        FontFamily createFontFamily = createFontFamily(fontFamilyName, fontStyle, assetManager, bundleDir, bundleId, version, bundleFontCacheKey, fontNameWithoutExtension);
        listener.onFetch(createFontFamily.getTypeface(fontStyle), false, createFontFamily.isDefault());
    }

    /**
     * Same lookup and creation as getTypeface, but returns the Typeface directly and reports
     * neither the cache nor the default flag.
     */
    public final Typeface getTypefaceSync(String fontFamilyName, int fontStyle, AssetManager assetManager, String bundleDir, String bundleId, int version) {
        String fontNameWithoutExtension;
        if (PatchProxy.isSupport(TypefaceManager.class)) {
            Object apply = PatchProxy.apply(new Object[]{fontFamilyName, Integer.valueOf(fontStyle), assetManager, bundleDir, bundleId, Integer.valueOf(version)}, this, TypefaceManager.class, "3");
            if (apply != PatchProxyResult.class) {
                return (Typeface) apply;
            }
        }
        Intrinsics.checkNotNullParameter(fontFamilyName, "fontFamilyName");
        Intrinsics.checkNotNullParameter(bundleDir, "bundleDir");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        String bundleFontCacheKey = getBundleFontCacheKey(fontFamilyName, bundleId, version);
        FontLRUCache<String, FontFamily> fontLRUCache = mFontLRUCache;
        FontFamily fontFamily = fontLRUCache.get(bundleFontCacheKey);
        if (fontFamily == null) {
            fontNameWithoutExtension = getFontNameWithoutExtension(fontFamilyName);
            fontFamily = fontLRUCache.get(fontNameWithoutExtension);
        } else {
            fontNameWithoutExtension = null;
        }
        if (fontFamily == null) {
            fontFamily = fontLRUCache.get(fontFamilyName);
        }
        if (fontFamily == null) {
            fontFamily = createFontFamily(fontFamilyName, fontStyle, assetManager, bundleDir, bundleId, version, bundleFontCacheKey, fontNameWithoutExtension);
        }
        return fontFamily.getTypeface(fontStyle);
    }

    /**
     * Caches under fontFamilyName exactly as given, with no extension removed, unlike the keys
     * chosen by createFontFamily.
     */
    public final FontFamily loadTypefaceFromFile(String fontFamilyName, String filePath, int weight) {
        Object applyObjectObjectInt = PatchProxy.applyObjectObjectInt(TypefaceManager.class, "7", this, fontFamilyName, filePath, weight);
        if (applyObjectObjectInt != PatchProxyResult.class) {
            return (FontFamily) applyObjectObjectInt;
        }
        Intrinsics.checkNotNullParameter(filePath, "fileName");
        FontFamily fontFamily = new FontFamily();
        Typeface createTypefaceFromFile = createTypefaceFromFile(filePath);
        // Otherwise the platform fallback is used with filePath as the family name and weight as
        // the style. The family is marked default first, so setTypeface stores the typeface under
        // weight.
        if (createTypefaceFromFile == null) {
            createTypefaceFromFile = Typeface.create(filePath, weight);
            fontFamily.setDefault(true);
        }
        fontFamily.setTypeface(weight, createTypefaceFromFile);
        mFontLRUCache.put(fontFamilyName, fontFamily);
        return fontFamily;
    }

    /**
     * Reads the file directly and caches it under fontFamilyName as a non-default family. If the
     * file is missing or reading it throws, it returns null and caches nothing.
     */
    public final Typeface loadTypefaceFromWarmup(String fontFamilyName, String filePath) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(fontFamilyName, filePath, this, TypefaceManager.class, "8");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Typeface) applyTwoRefs;
        }
        File file = new File(filePath);
        if (file.exists()) {
            try {
                Typeface createFromFile = Typeface.createFromFile(file);
                FontFamily fontFamily = new FontFamily();
                // The -1 is not kept: a non-default family stores its typeface in slot 0 and
                // returns it for every style.
                fontFamily.setTypeface(-1, createFromFile);
                mFontLRUCache.put(fontFamilyName, fontFamily);
                return createFromFile;
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Caches one family per APK_FONT entry under its extension-less name, built with style 0.
     */
    public final void preloadAssetFont() {
        if (PatchProxy.applyVoid(this, TypefaceManager.class, "1")) {
            return;
        }
        String[] fontNames = APK_FONT;
        int length = fontNames.length;
        for (int i = 0; i < length; i++) {
            String fontName = fontNames[i];
            mFontLRUCache.put(getFontNameWithoutExtension(fontName), createFontFamilyFromAsset(fontName, 0));
        }
    }

    /**
     * Builds a style-0 bundle family and caches it only when the bundle key has no entry yet.
     * Repeated calls with the same name, id and version keep the first result.
     */
    public final void preloadBundleFont(String fontFileName, String bundleDir, String bundleId, int version) {
        if (PatchProxy.isSupport(TypefaceManager.class) && PatchProxy.applyVoidFourRefs(fontFileName, bundleDir, bundleId, version, this, TypefaceManager.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fontFileName, "fontFileName");
        Intrinsics.checkNotNullParameter(bundleDir, "bundleDir");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        String bundleFontCacheKey = getBundleFontCacheKey(fontFileName, bundleId, version);
        FontLRUCache<String, FontFamily> fontLRUCache = mFontLRUCache;
        if (fontLRUCache.get(bundleFontCacheKey) == null) {
            fontLRUCache.put(bundleFontCacheKey, createFontFamilyFromBundle(fontFileName, 0, bundleDir, bundleId, version));
        }
    }

    private TypefaceManager() {
    }

    private final Typeface createTypefaceFromFile(String fileName) {
        return null;
    }

    /**
     * Holds the typefaces of one font. They are stored per style only when isDefault is set;
     * otherwise one typeface sits in slot 0. isDefault must be set before setTypeface, because the
     * slot is picked when the typeface is stored.
     */
    public static final class FontFamily {
        private boolean isDefault;
        private SparseArray<Typeface> mTypefaceSparseArray;

        public FontFamily() {
            if (!PatchProxy.applyVoid(this, FontFamily.class, "1")) {
                this.mTypefaceSparseArray = new SparseArray<>(4);
            }
        }

        public final Typeface getTypeface(int weight) {
            Object applyInt = PatchProxy.applyInt(FontFamily.class, "2", this, weight);
            if (applyInt != PatchProxyResult.class) {
                return (Typeface) applyInt;
            }
            // Example for a default family holding style 0: getTypeface(1) finds nothing in slot
            // 1, builds Typeface.create(valueAt(0), 1), stores it at 1 and returns it. Later calls
            // read slot 1 directly. valueAt(0) is the entry with the smallest key.
            Typeface typeface = this.mTypefaceSparseArray.get(this.isDefault ? weight : 0);
            if (typeface == null && this.isDefault && this.mTypefaceSparseArray.size() > 0) {
                typeface = Typeface.create(this.mTypefaceSparseArray.valueAt(0), weight);
                this.mTypefaceSparseArray.put(weight, typeface);
            }
            return typeface;
        }

        public final boolean isDefault() {
            return this.isDefault;
        }

        public final void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public final void setTypeface(int weight, Typeface typeface) {
            if (PatchProxy.applyVoidIntObject(FontFamily.class, "3", this, weight, typeface)) {
                return;
            }
            // An earlier typeface in the same slot is replaced, so a non-default family given two
            // styles keeps only the last one.
            this.mTypefaceSparseArray.put(this.isDefault ? weight : 0, typeface);
        }
    }

    /**
     * Same rules as the top-level TypefaceStyle: it turns a weight and style bits into the nearest
     * of the platform styles 0 to 3.
     */
    public static final class TypefaceStyle {
        public static final Companion Companion = new Companion(null);
        public static final int NORMAL = 400;
        public static final int BOLD = 500;
        public static final int UNSET = -1;
        private boolean mItalic;
        private int mWeight;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        public TypefaceStyle(int weight, int fontStyle) {
            if (!PatchProxy.applyVoidIntInt(TypefaceStyle.class, "1", this, weight, fontStyle)) {
                if (fontStyle == -1) {
                    fontStyle = 0;
                }
                this.mItalic = (fontStyle & 2) != 0;
                if (weight == -1) {
                    // Example: weight -1 with fontStyle 1 gives 500, which counts as bold; with
                    // fontStyle 0 it gives 400.
                    weight = (fontStyle & 1) != 0 ? BOLD : NORMAL;
                }
                this.mWeight = weight;
            }
        }

        public final int getNearestStyle() {
            // Weights of 500 and above count as bold: weight 600 with italic gives 3, and weight
            // 400 without italic gives 0.
            return this.mWeight < BOLD ? this.mItalic ? 2 : 0 : this.mItalic ? 3 : 1;
        }

        public final boolean isNormal() {
            return this.mWeight < BOLD;
        }
    }
}
