/*
 * Supplies the reader core, through KNovelInitParams, with values from the host app: the clock,
 * the resource and temp directories from AppDirs, the logged-in user's ID from LoginManager, and
 * the current activity as tracked by ActivityContext. Each getter reads its source again on every
 * call, so the values follow login changes and activity switches.
 */
package com.kwai.theater.component.novel.read;

import android.app.Activity;

import com.kuaishou.novel.reader_core.KNovelInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.app.AppDirs;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelInitParams implements KNovelInitParams {
    @Override
    public long getCurrentServerTime() {
        Object result = PatchProxy.apply(this, NovelInitParams.class, "2");
        if (result != PatchProxyResult.class) {
            // A replacement result from PatchProxy comes back boxed, so it is unboxed through
            // Number.
            return ((Number) result).longValue();
        }
        // Despite the method name, this returns the device clock in milliseconds and asks no
        // server for the time.
        return System.currentTimeMillis();
    }

    @Override
    @NotNull
    public File getResourceDir() {
        Object result = PatchProxy.apply(this, NovelInitParams.class, "3");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // Returns the shared static File from AppDirs as it is. Nothing here creates the directory
        // on disk.
        File file = AppDirs.RESOURCE_DIR;
        return file;
    }

    @Override
    @NotNull
    public File getTmpDir() {
        Object result = PatchProxy.apply(this, NovelInitParams.class, "4");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        File file = AppDirs.TMP_DIR;
        return file;
    }

    @Override
    @NotNull
    public String getCurrentUid() {
        Object result = PatchProxy.apply(this, NovelInitParams.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String currentUid = LoginManager.getInstance().getUserID();
        return currentUid;
    }

    @Override
    @Nullable
    public Activity getCurrentActivity() {
        Object result = PatchProxy.apply(this, NovelInitParams.class, "5");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        // May return null, as the annotation allows, when ActivityContext has no current activity.
        return ActivityContext.getInstance().getCurrentActivity();
    }
}
