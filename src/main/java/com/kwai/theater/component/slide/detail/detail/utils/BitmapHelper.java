/*
 * Holds one shared Bitmap in a static field. The static getBitmap and setBitmap methods forward to
 * the Companion singleton, which reads and writes that field directly, so both calling styles
 * reach the same value. The last bitmap set stays referenced until it is replaced or set to null.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import android.graphics.Bitmap;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapHelper {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @Nullable
    private static Bitmap bitmap;


    @JvmStatic
    @Nullable
    public static final Bitmap getBitmap() {
        Object result = PatchProxy.apply(null, BitmapHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        // Delegates to the Companion singleton, so Java callers and companion callers see the same
        // field.
        return Companion.getBitmap();
    }


    @JvmStatic
    public static final void setBitmap(@Nullable Bitmap bitmap) {
        if (PatchProxy.applyVoidOneRefs(bitmap, null, BitmapHelper.class, "2")) {
            return;
        }
        Companion.setBitmap(bitmap);
    }

    public static final class Companion {

        private Companion() {
        }

        @JvmStatic
        @Nullable
        public final Bitmap getBitmap() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            if (result != PatchProxyResult.class) {
                return (Bitmap) result;
            }
            return BitmapHelper.bitmap;
        }


        @JvmStatic
        public final void setBitmap(@Nullable Bitmap bitmap) {
            if (PatchProxy.applyVoidOneRefs(bitmap, this, Companion.class, "2")) {
                return;
            }
            // Overwrites the previous reference without recycling it; passing null releases the
            // held bitmap.
            BitmapHelper.bitmap = bitmap;
        }

        /**
         * Takes an unused Kotlin marker argument so the outer class can build the private
         * singleton.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
