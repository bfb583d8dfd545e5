package com.kwad.sdk.core.diskcache.helper;

import android.content.Context;
import android.util.Log;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.network.helper.AdNetHelper;
import com.velbeno.utility.DigestUtils;

import java.io.File;

/**
 * The ad SDK's disk cache of downloaded files: one file a key (the md5 of the key) in the app's
 * cache folder "ksad_disk_cache". The downloader asks for the file of a key
 * ({@link #getDownloadFile}) and says how the download ended: done ({@link #onDownloadSuccess}),
 * failed before a file was made ({@link #onDownloadFailed(String, AdNetHelper.ErrorMsg)}) or
 * failed with a partial file, which is dropped
 * ({@link #onDownloadFailed(String, String, AdNetHelper.ErrorMsg)}). {@link #delete} empties the
 * cache.
 */
public class DiskCacheHelper {
    private static final String TAG = "DiskCacheHelper";
    private static final DiskCacheHelper INSTANCE = new DiskCacheHelper();

    DiskCacheHelper() {
    }

    public static DiskCacheHelper getInstance() {
        return INSTANCE;
    }

    public static DiskCacheHelper getCache() {
        return INSTANCE;
    }

    private File dir() {
        Context context = ServiceProvider.getContext();
        return context == null ? null : new File(context.getCacheDir(), "ksad_disk_cache");
    }

    /** The file that holds the download of the key (it exists once the download is done). */
    public File getDownloadFile(String key) {
        File dir = dir();
        if (dir == null || key == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, DigestUtils.md5Hex(key));
    }

    public void onDownloadSuccess(String key) {
        Log.d(TAG, "downloaded " + key);
    }

    public void onDownloadFailed(String key, AdNetHelper.ErrorMsg errorMsg) {
        Log.w(TAG, "download failed " + key + ": " + errorMsg);
        File file = getDownloadFile(key);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public void onDownloadFailed(String key, String filePath, AdNetHelper.ErrorMsg errorMsg) {
        Log.w(TAG, "download failed " + key + ": " + errorMsg);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Empties the cache. */
    public void delete() {
        File dir = dir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
