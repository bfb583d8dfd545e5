/*
 * Gets the MediaStore thumbnail for a video, given its media id.
 */
package com.kwai.theater.component.uploader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaUtilsKt {
    @Nullable
    public static final Bitmap getThumbnail(@NotNull Context context, long origId) {
        Object result = PatchProxy.applyObjectLong(MediaUtilsKt.class, "1", null, context, origId);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // Kind 1 is MINI_KIND, and null options mean defaults. The result may be null when no
        // thumbnail is available, which is why the method is marked Nullable.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), origId, 1, null);
    }
}
