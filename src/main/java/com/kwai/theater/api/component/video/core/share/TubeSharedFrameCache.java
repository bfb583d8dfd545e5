/*
 * Keeps at most four recent video frames in one shared cache, keyed by photo id, each stored with
 * the video's width and height. The map is access ordered, and its removeEldestEntry override
 * evicts the least recently touched id once a fifth is inserted. Every public operation (peek,
 * put, remove) is synchronized on the singleton, and the map is private, so all reads and writes
 * are serialized. Almost every method first asks PatchProxy and returns its value whenever that
 * value is not the PatchProxyResult.class sentinel. peek hands out copies with recycled bitmaps
 * blanked, and put keeps an earlier live frame when the caller supplies no usable new one.
 */
package com.kwai.theater.api.component.video.core.share;

import android.graphics.Bitmap;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubeSharedFrameCache {

    @NotNull
    public static final TubeSharedFrameCache INSTANCE = new TubeSharedFrameCache();
    /**
     * Checked in removeEldestEntry right after an insertion, so the map briefly holds five entries
     * before the eldest is dropped back to four.
     */
    private static final int MAX_ENTRIES = 4;
    @NotNull
    private static final LinkedHashMap<String, Entry> map;

    /**
     * Its fields are set only in the constructor and have no setters, so a stored entry changes
     * only by being replaced in the map.
     */
    public static final class Entry {

        @Nullable
        private Bitmap bitmap;
        private int videoHeight;
        private int videoWidth;

        public Entry(@Nullable Bitmap bitmap, int videoWidth, int videoHeight) {
            // If the proxy handles construction, the fields stay at their defaults: null bitmap,
            // width 0, height 0.
            if (PatchProxy.applyVoidObjectIntInt(Entry.class, "1", this, bitmap, videoWidth, videoHeight)) {
                return;
            }
            this.bitmap = bitmap;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }

        @Nullable
        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final int getVideoHeight() {
            return this.videoHeight;
        }

        public final int getVideoWidth() {
            return this.videoWidth;
        }
    }

    static {
        float loadFactor = 0.75f;
        // Capacity 4 at load factor 0.75 gives a resize threshold of 3, so the table grows once to
        // 8 buckets (threshold 6) on the fourth insertion; the size cap of four keeps it from
        // growing again.
        int initialCapacity = 4;
        // Access-ordered map, so the least recently used entry is evicted first.
        map = new LinkedHashMap(initialCapacity, loadFactor, true) {
            @Override
            public final boolean containsKey(Object key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "7");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // A key that is not a String is reported absent without touching the map.
                return key instanceof String ? containsKey((String) key) : false;
            }

            // Entry does not override equals, so this matches by identity; the copies returned by
            // peek are never found here.
            public boolean containsValue(TubeSharedFrameCache.Entry entry) {
                Object result = PatchProxy.applyOneRefs(entry, this, getClass(), "8");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                return super.containsValue(entry);
            }

            // entrySet, keySet, values and size each forward through a named helper (getEntries,
            // getKeys, getValues, getSize) to the LinkedHashMap implementation, so each step has
            // its own proxy check.
            @Override
            public final Set<Map.Entry<String, TubeSharedFrameCache.Entry>> entrySet() {
                Object result = PatchProxy.apply(this, getClass(), "15");
                if (result != PatchProxyResult.class) {
                    return (Set) result;
                }
                return getEntries();
            }

            public final TubeSharedFrameCache.Entry getEntry(Object key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "11");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                // A key that is not a String yields null rather than a lookup.
                return key instanceof String ? get((String) key) : null;
            }

            public Set<Map.Entry<String, TubeSharedFrameCache.Entry>> getEntries() {
                Object result = PatchProxy.apply(this, getClass(), "14");
                if (result != PatchProxyResult.class) {
                    return (Set) result;
                }
                return super.entrySet();
            }

            public Set<String> getKeys() {
                Object result = PatchProxy.apply(this, getClass(), "16");
                if (result != PatchProxyResult.class) {
                    return (Set) result;
                }
                return super.keySet();
            }

            public final TubeSharedFrameCache.Entry getOrDefault(Object key, TubeSharedFrameCache.Entry defaultValue) {
                Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, getClass(), "13");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                // A key that is not a String returns the supplied default untouched.
                return key instanceof String ? getOrDefault((String) key, defaultValue) : defaultValue;
            }

            public int getSize() {
                Object result = PatchProxy.apply(this, getClass(), "20");
                if (result != PatchProxyResult.class) {
                    return ((Number) result).intValue();
                }
                return super.size();
            }

            public Collection<TubeSharedFrameCache.Entry> getValues() {
                Object result = PatchProxy.apply(this, getClass(), "18");
                if (result != PatchProxyResult.class) {
                    return (Collection) result;
                }
                return super.values();
            }

            @Override
            public final Set<String> keySet() {
                Object result = PatchProxy.apply(this, getClass(), "17");
                if (result != PatchProxyResult.class) {
                    return (Set) result;
                }
                return getKeys();
            }

            public final TubeSharedFrameCache.Entry removeEntry(Object key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                return key instanceof String ? remove((String) key) : null;
            }

            @Override
            public boolean removeEldestEntry(@NotNull Map.Entry entry) {
                // LinkedHashMap calls this after every insertion; returning true makes it drop the
                // head of the access order, the entry touched longest ago.
                Object result = PatchProxy.applyOneRefs(entry, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                Intrinsics.checkNotNullParameter(entry, "eldest");
                // Example: ids A, B, C, D are cached and A was last read by peek; putting E makes
                // the size 5, this returns true, and B, now the eldest, is evicted.
                return size() > TubeSharedFrameCache.MAX_ENTRIES;
            }

            @Override
            public final int size() {
                Object result = PatchProxy.apply(this, getClass(), "21");
                if (result != PatchProxyResult.class) {
                    return ((Number) result).intValue();
                }
                // removeEldestEntry reads size() too, so a proxied size result also steers
                // eviction.
                return getSize();
            }

            @Override
            public final Collection<TubeSharedFrameCache.Entry> values() {
                Object result = PatchProxy.apply(this, getClass(), "19");
                if (result != PatchProxyResult.class) {
                    return (Collection) result;
                }
                return getValues();
            }

            public boolean containsKey(String key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "6");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                return super.containsKey(key);
            }

            @Override
            public final boolean containsValue(Object value) {
                Object result = PatchProxy.applyOneRefs(value, this, getClass(), "9");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                if (value instanceof TubeSharedFrameCache.Entry) {
                    return containsValue((TubeSharedFrameCache.Entry) value);
                }
                return false;
            }

            public TubeSharedFrameCache.Entry get(String key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "10");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                // With access ordering, a hit moves the entry to the most-recent end, so every
                // peek refreshes an id's place in the eviction order.
                return (TubeSharedFrameCache.Entry) super.get(key);
            }

            public TubeSharedFrameCache.Entry getOrDefault(String key, TubeSharedFrameCache.Entry defaultValue) {
                Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, getClass(), "12");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                return (TubeSharedFrameCache.Entry) super.getOrDefault(key, defaultValue);
            }

            public TubeSharedFrameCache.Entry remove(String key) {
                Object result = PatchProxy.applyOneRefs(key, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (TubeSharedFrameCache.Entry) result;
                }
                return (TubeSharedFrameCache.Entry) super.remove(key);
            }

            @Override
            public final Object get(Object key) {
                // Unlike its typed overload, this one has no proxy check of its own; it relies on
                // the check inside get(String).
                return key instanceof String ? get((String) key) : null;
            }

            @Override
            public final Object getOrDefault(Object key, Object defaultValue) {
                return key instanceof String ? getOrDefault((String) key, (TubeSharedFrameCache.Entry) defaultValue) : defaultValue;
            }

            @Override
            public final Object remove(Object key) {
                return key instanceof String ? remove((String) key) : null;
            }

            @Override
            public final boolean remove(Object key, Object value) {
                Object result = PatchProxy.applyTwoRefs(key, value, this, getClass(), "5");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // Both the key and the value must have the expected types; any other combination
                // reports false without removing anything.
                if (!(key instanceof String)) {
                    return false;
                }
                if (value instanceof TubeSharedFrameCache.Entry) {
                    return remove((String) key, (TubeSharedFrameCache.Entry) value);
                }
                return false;
            }

            public boolean remove(String key, TubeSharedFrameCache.Entry value) {
                Object result = PatchProxy.applyTwoRefs(key, value, this, getClass(), "4");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // The value comparison uses Entry's inherited identity equality, so only the very
                // instance stored in the map matches.
                return super.remove(key, value);
            }
        };
    }

    /**
     * Only the INSTANCE field creates an instance.
     */
    private TubeSharedFrameCache() {
    }

    /**
     * Returns null when the id is absent; otherwise it returns a fresh Entry with the stored size,
     * and the bitmap is null if the stored one has been recycled. Example: a stored entry
     * (recycled bitmap, 720, 1280) comes back as (null, 720, 1280). The stored entry itself is
     * left as it is.
     */
    @Nullable
    public final synchronized Entry peek(@NotNull String photoId) {
        Object result = PatchProxy.applyOneRefs(photoId, this, TubeSharedFrameCache.class, "2");
        if (result != PatchProxyResult.class) {
            return (Entry) result;
        }
        // Rejects a null photoId by throwing before the map is touched.
        Intrinsics.checkNotNullParameter(photoId, "photoId");
        Entry entry = map.get(photoId);
        if (entry == null) {
            return null;
        }
        Bitmap bitmap = entry.getBitmap();
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }
        return new Entry(bitmap, entry.getVideoWidth(), entry.getVideoHeight());
    }

    /**
     * Stores the frame for photoId as the most recently used entry, merging it with any previous
     * entry as traced below.
     */
    public final synchronized void put(@NotNull String photoId, @Nullable Bitmap bitmap, int videoWidth, int videoHeight) {
        Bitmap newBitmap;
        if (PatchProxy.isSupport(TubeSharedFrameCache.class) && PatchProxy.applyVoidFourRefs(photoId, bitmap, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), this, TubeSharedFrameCache.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(photoId, "photoId");
        // A recycled incoming bitmap is treated the same as none.
        if (bitmap == null || !bitmap.isRecycled()) {
            newBitmap = bitmap;
        } else {
            newBitmap = null;
        }
        LinkedHashMap linkedHashMap = map;
        // Removing first returns the previous entry for merging, and the later put then re-adds
        // the id at the most-recent end; because one entry was just taken out, that re-add cannot
        // push the size past the cap.
        Entry entry = (Entry) linkedHashMap.remove(photoId);
        if (entry != null) {
            bitmap = entry.getBitmap();
        } else {
            bitmap = null;
        }
        // Keep the previously cached frame and its size when no usable new frame is given.
        if (newBitmap == null && bitmap != null && !bitmap.isRecycled()) {
            // Only positive stored sizes override the caller's. Example: the old entry is (live
            // bmp, 720, 1280) and put(id, null, 1080, 1920) stores (bmp, 720, 1280); if the old
            // width had been 0, the width 1080 would be used with height 1280.
            if (entry.getVideoWidth() > 0) {
                videoWidth = entry.getVideoWidth();
            }
            if (entry.getVideoHeight() > 0) {
                videoHeight = entry.getVideoHeight();
            }
            linkedHashMap.put(photoId, new Entry(bitmap, videoWidth, videoHeight));
            return;
        }
        // Reached when a usable new bitmap is given, or when neither the new nor the old one is
        // live. In the second case the entry is stored with a null bitmap and the caller's width
        // and height.
        linkedHashMap.put(photoId, new Entry(newBitmap, videoWidth, videoHeight));
    }

    /**
     * Removing an id that is not cached leaves the map unchanged.
     */
    public final synchronized void remove(@NotNull String photoId) {
        if (PatchProxy.applyVoidOneRefs(photoId, this, TubeSharedFrameCache.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(photoId, "photoId");
        map.remove(photoId);
    }
}
