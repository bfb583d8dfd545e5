/*
 * Holds one video entry for the picker: an id, file path, timestamp, duration and size set at
 * construction, plus a selected flag and an optional cover bitmap that start as false and null and
 * are set later through setters. Every field can be replaced through its setter, and filePath is
 * the only one checked for null, both in the constructor and in setFilePath.
 */
package com.kwai.theater.component.uploader.picker.model;

import android.graphics.Bitmap;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoFileInfo {
    private long id;
    @NotNull
    private String filePath;
    private long timeStamp;
    private long duration;
    private long size;
    /**
     * Defaults to false and is not a constructor argument, so selection changes only through
     * setSelected.
     */
    private boolean selected;
    /**
     * Stays null until setCoverBitmap is called, so callers of getCoverBitmap must handle null.
     */
    @Nullable
    private Bitmap coverBitmap;

    public VideoFileInfo(long id, @NotNull String filePath, long timeStamp, long duration, long size) {
        // A null filePath is rejected by throwing before any field is assigned, so a constructed
        // object never holds a null path.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.id = id;
        this.filePath = filePath;
        this.timeStamp = timeStamp;
        this.duration = duration;
        this.size = size;
    }

    @Nullable
    public final Bitmap getCoverBitmap() {
        return this.coverBitmap;
    }

    public final long getDuration() {
        return this.duration;
    }

    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final long getSize() {
        return this.size;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final void setCoverBitmap(@Nullable Bitmap bitmap) {
        this.coverBitmap = bitmap;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setFilePath(@NotNull String filePath) {
        // When PatchProxy reports that it handled the call, the setter returns without touching
        // filePath.
        if (PatchProxy.applyVoidOneRefs(filePath, this, VideoFileInfo.class, "1")) {
            return;
        }
        // The same null check as the constructor, which keeps filePath non-null after construction
        // as well.
        Intrinsics.checkNotNullParameter(filePath, "<set-?>");
        this.filePath = filePath;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
