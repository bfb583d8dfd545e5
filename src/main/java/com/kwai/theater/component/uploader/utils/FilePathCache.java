/*
 * Maps video ids to local file paths in one process-wide static map, backed by a JSON string in
 * key-value storage. A read restores the map from storage while it is empty. A write first makes
 * sure that restore has happened, then updates the map, turns the whole map into JSON on the
 * calling thread and saves it in a background task. Callers reach it through the single INSTANCE.
 */
package com.kwai.theater.component.uploader.utils;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class FilePathCache {

    @NotNull
    private static final String VIDEO_FILE_PATH_MAP_KEY = "VIDEO_FILE_PATH_MAP_KEY";

    @NotNull
    private static final HashMap<String, String> mVideoFilePathMap = new HashMap<>();

    @NotNull
    public static final FilePathCache INSTANCE = new FilePathCache();

    private FilePathCache() {
    }

    @NotNull
    public final String getVideoFilePathWithVideoId(@NotNull String videoId) {
        Object result = PatchProxy.applyOneRefs(videoId, this, FilePathCache.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        if (mVideoFilePathMap.containsKey(videoId)) {
            String cachedPath = mVideoFilePathMap.get(videoId);
            return cachedPath == null ? "" : cachedPath;
        }
        // A non-empty map counts as already restored, so an unknown id returns "" without reading
        // storage.
        if (!mVideoFilePathMap.isEmpty()) {
            return "";
        }
        // The in-memory map is empty, so restore it from persistent storage first
        String json = KvUtils.getString("th_sp_common", VIDEO_FILE_PATH_MAP_KEY, "");
        // With no stored JSON the map stays empty, so the next call reads storage again.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject storedPaths = new JSONObject(json);
                Iterator<String> keys = storedPaths.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "jo.keys()");
                while (keys.hasNext()) {
                    String key = keys.next();
                    HashMap<String, String> hashMap = mVideoFilePathMap;
                    Intrinsics.checkNotNullExpressionValue(key, "key");
                    String storedPath = storedPaths.getString(key);
                    Intrinsics.checkNotNullExpressionValue(storedPath, "jo.getString(key)");
                    hashMap.put(key, storedPath);
                }
            } catch (Exception e) {
                // Malformed JSON gives "", and entries copied before the failure stay in the map.
                return "";
            }
        }
        String restoredPath = mVideoFilePathMap.get(videoId);
        return restoredPath == null ? "" : restoredPath;
    }

    public final void setVideoFilePathWithVideoId(@NotNull String videoId, @NotNull String path) {
        try {
            if (PatchProxy.applyVoidTwoRefs(videoId, path, this, FilePathCache.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(videoId, "videoId");
            Intrinsics.checkNotNullParameter(path, "path");
            // Restoring first keeps the stored entries, because otherwise the saved JSON would be
            // replaced by a map holding only this one entry.
            if (mVideoFilePathMap.isEmpty()) {
                getVideoFilePathWithVideoId(videoId);
            }
            mVideoFilePathMap.put(videoId, path);
            // For example, the map {a=/x} with set(b, /y) builds {"a":"/x","b":"/y"}, so the
            // background task writes a snapshot taken now, not the map as it is later.
            final JSONObject pathsJson = new JSONObject();
            Iterator<String> keyIterator = mVideoFilePathMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                pathsJson.put(key, mVideoFilePathMap.get(key));
            }
            Async.execute(new SafeRunnable() {
                @Override // com.kwai.theater.framework.core.utils.SafeRunnable
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // This writes to the same store and key name that the reader uses.
                    KvUtils.putString("th_sp_common", "VIDEO_FILE_PATH_MAP_KEY", pathsJson.toString());
                }
            });
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, so whatever is caught is rethrown
            // unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
