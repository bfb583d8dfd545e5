/*
 * Reads an SVG's pixel size with AndroidSVG, from a file path or a stream. The path overload opens
 * and closes the file and passes the stream on. The stream overload parses it into an SVG, and the
 * private overload takes the size from the document's width and height, falling back to the
 * viewBox. Any exception on the way becomes a null result instead of propagating.
 */
package com.kuaishou.novel.read.utils;

import android.util.Size;

import com.caverock.androidsvg.SVG;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import java.io.FileInputStream;
import java.io.InputStream;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SvgUtils {

    /**
     * Shared instance through which the overloads call one another.
     */
    @NotNull
    public static final SvgUtils INSTANCE = new SvgUtils();

    private SvgUtils() {
    }

    @Nullable
    public final Size getSize(@NotNull String filePath) {
        Object apply = PatchProxy.applyOneRefs(filePath, this, SvgUtils.class, "1");
        if (apply != PatchProxyResult.class) {
            return (Size) apply;
        }
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Object result;
        // try-with-resources closes the file whether parsing succeeds or fails; a missing file
        // throws here and the catch turns it into null.
        try (FileInputStream stream = new FileInputStream(filePath)) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(INSTANCE.getSize(stream));
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        // A failure becomes null; a success holding null, which the stream overload returns on a
        // parse error, is returned as null too.
        if (Result.isFailure_impl(result)) {
            result = null;
        }
        return (Size) result;
    }

    @Nullable
    public final Size getSize(@NotNull InputStream inputStream) {
        Object apply = PatchProxy.applyOneRefs(inputStream, this, SvgUtils.class, "2");
        if (apply != PatchProxyResult.class) {
            return (Size) apply;
        }
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // getFromInputStream throws on malformed SVG, and the catch below turns that into
            // null.
            SVG svg = SVG.getFromInputStream(inputStream);
            SvgUtils svgUtils = INSTANCE;
            Intrinsics.checkNotNullExpressionValue(svg, "svg");
            result = Result.constructor_impl(svgUtils.getSize(svg));
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        if (Result.isFailure_impl(result)) {
            result = null;
        }
        return (Size) result;
    }

    /**
     * Width and height are chosen separately: each is the document attribute truncated to int or,
     * when that is 0 or less (AndroidSVG reports -1 when it cannot determine the size), the
     * viewBox extent. Example: no width or height and a viewBox of 0 0 24 24 gives 24 x 24.
     * Without a viewBox the fallback throws, and the calling overload turns that into null.
     */
    private final Size getSize(SVG svg) {
        Object apply = PatchProxy.applyOneRefs(svg, this, SvgUtils.class, "3");
        if (apply != PatchProxyResult.class) {
            return (Size) apply;
        }
        Integer documentWidth = Integer.valueOf((int) svg.getDocumentWidth());
        if (!(documentWidth.intValue() > 0)) {
            documentWidth = null;
        }
        int width = documentWidth == null ? (int) (svg.getDocumentViewBox().right - svg.getDocumentViewBox().left) : documentWidth.intValue();
        Integer documentHeight = Integer.valueOf((int) svg.getDocumentHeight());
        if (!(documentHeight.intValue() > 0)) {
            documentHeight = null;
        }
        return new Size(width, documentHeight == null ? (int) (svg.getDocumentViewBox().bottom - svg.getDocumentViewBox().top) : documentHeight.intValue());
    }
}
