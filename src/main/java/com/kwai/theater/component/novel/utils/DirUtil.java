/*
 * Finds app storage directories: the app data directory, a private "gdata" directory, and a cache
 * root chosen by probing which candidate can hold its subdirectories. getCacheDir tries the
 * candidates in order and clears its probe with deleteDir. It hands stale caches in the losing
 * roots to a background task. deleteDir and deleteDirWihtFile remove a directory tree depth-first,
 * and no DirUtil method keeps state between calls.
 */
package com.kwai.theater.component.novel.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.FileUtils;
import com.velbeno.utility.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DirUtil {

    @Nullable
    public static File getDataDir(@NonNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, DirUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        File dataDir = null;
        // Context.getDataDir exists only from API 24, so on older devices dataDir stays null and
        // the path is built by hand below.
        if (Build.VERSION.SDK_INT >= 24) {
            dataDir = context.getDataDir();
        }
        if (dataDir == null) {
            dataDir = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName());
            // Null is returned only when the fallback directory is missing and cannot be created.
            if (!dataDir.exists() && !dataDir.mkdirs()) {
                return null;
            }
            return dataDir;
        }
        return dataDir;
    }

    public static File getPhotoDir(@NonNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, DirUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // Mode 0 is MODE_PRIVATE; the directory is returned whether or not mkdir succeeds, with
        // only a log line on failure.
        File dir = context.getDir("gdata", 0);
        if (!dir.mkdir()) {
            Log.e("initdir", "gdata crate err");
            return dir;
        }
        return dir;
    }

    // Uses the first cache root in which the test and sub directories can be created;
    // stale caches in the remaining roots are deleted in the background.
    public static File getCacheDir(@NonNull Context context) {
        File file;
        Object result = PatchProxy.applyOneRefs(context, null, DirUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // Candidates in priority order: the external cache, which can be null, then the internal
        // cache, then the private "gdata_cache" directory.
        ArrayList<File> arrayList = new ArrayList<>(6);
        arrayList.add(context.getExternalCacheDir());
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            File dataDirectory = Environment.getDataDirectory();
            cacheDir = new File(dataDirectory.getPath() + "/data/" + context.getPackageName() + "/cache/");
        }
        arrayList.add(cacheDir);
        // This directory is also the result when no candidate passes the probe.
        File dir = context.getDir("gdata_cache", 0);
        arrayList.add(dir);
        Iterator<File> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                file = null;
                break;
            }
            file = it.next();
            if (file != null && FileUtils.isValidDir(file)) {
                // The ".test" directory checks that the root is writable: a leftover is removed
                // first, then it must be created anew, and it is deleted again at once.
                File file2 = new File(file, ".test");
                if (file2.exists()) {
                    deleteDir(file2.getAbsolutePath());
                }
                if (!file2.exists() && file2.mkdir()) {
                    deleteDir(file2.getAbsolutePath());
                    File file3 = new File(file, ".cache");
                    File file4 = new File(file, ".files");
                    File file5 = new File(file, ".awesome_cache");
                    // The ".cache", ".files" and ".awesome_cache" subdirectories must each exist
                    // or be creatable; the first failure is logged and the next candidate is
                    // tried.
                    if (!file3.exists() && !file3.mkdir()) {
                        Log.e("initdir", "cache parent exist but sub dir create err " + file3.getAbsolutePath());
                    } else {
                        if (file4.exists() || file4.mkdir()) {
                            if (file5.exists() || file5.mkdir()) {
                                Log.v("initdir", "use cache " + file.getAbsolutePath());
                                // After this removal the list holds only the other candidates,
                                // which the background task reads; e.g. if the internal cache
                                // wins, the external cache and gdata_cache are cleaned.
                                arrayList.remove(file);
                                Async.execute(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                            return;
                                        }
                                        for (File file6 : arrayList) {
                                            if (file6 != null) {
                                                Log.v("initdir", "delete cache in " + file6.getAbsolutePath());
                                                // Only ".cache" and ".files" are removed from the
                                                // other roots; their ".awesome_cache" stays.
                                                FileUtils.safeDeleteFile(new File(file6, ".cache"));
                                                FileUtils.safeDeleteFile(new File(file6, ".files"));
                                            }
                                        }
                                    }
                                });
                                break;
                            }
                            Log.e("initdir", "cache parent exist but sub dir create err " + file5.getAbsolutePath());
                        } else {
                            Log.e("initdir", "cache parent exist but sub dir create err " + file4.getAbsolutePath());
                        }
                    }
                }
            }
        }
        // A null file means every candidate failed, so gdata_cache is returned even though it
        // failed the probe.
        if (file == null) {
            Log.e("initdir", "cache dir init err");
            file = dir;
        }
        return file;
    }

    public static void deleteDir(String str) {
        if (PatchProxy.applyVoidOneRefs(str, null, DirUtil.class, "4")) {
            return;
        }
        deleteDirWihtFile(new File(str));
    }

    public static void deleteDirWihtFile(File file) {
        if (PatchProxy.applyVoidOneRefs(file, null, DirUtil.class, "5")) {
            return;
        }
        // Null, missing and non-directory paths are ignored, so a plain file at the path is not
        // deleted.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    // Delete results are not checked; a child that cannot be removed leaves the
                    // directory non-empty, and the directory's own delete then also fails without
                    // notice.
                    file2.delete();
                } else if (file2.isDirectory()) {
                    deleteDirWihtFile(file2);
                }
            }
            file.delete();
        }
    }
}
