/*
 * Builds a File from a base directory plus any number of path segments, which FileUtils.getPath
 * joins, and checks whether that path exists. exists delegates to getFile, so both use the same
 * path construction.
 */
package com.kuaishou.novel.read.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class FileExtensionsKt {
    @NotNull
    public static final File getFile(@NotNull File file, @NotNull String... subDirFiles) {
        Object result = PatchProxy.applyTwoRefs(file, subDirFiles, null, FileExtensionsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(subDirFiles, "subDirFiles");
        // A copy of the segment array is passed on, so anything getPath does to it never reaches
        // the caller's array.
        return new File(FileUtils.INSTANCE.getPath(file, (String[]) Arrays.copyOf(subDirFiles, subDirFiles.length)));
    }

    public static final boolean exists(@NotNull File file, @NotNull String... subDirFiles) {
        Object result = PatchProxy.applyTwoRefs(file, subDirFiles, null, FileExtensionsKt.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(subDirFiles, "subDirFiles");
        // Only the existence of the built path is tested, and that path may be a file or a
        // directory.
        return getFile(file, (String[]) Arrays.copyOf(subDirFiles, subDirFiles.length)).exists();
    }
}
