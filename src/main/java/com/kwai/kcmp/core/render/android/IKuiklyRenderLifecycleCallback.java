/*
 * Declares a hook for activity results, with a static no-op fallback in DefaultImpls that
 * implementers can delegate to.
 */
package com.kwai.kcmp.core.render.android;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IKuiklyRenderLifecycleCallback {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    public final class DefaultImpls {
        public DefaultImpls() {
        }

        /**
         * Static, so it takes the callback explicitly, and it returns without reading any
         * argument.
         */
        public static void onActivityResult(@NotNull IKuiklyRenderLifecycleCallback callback, int requestCode, int resultCode, @Nullable Intent data) {
            // no-op
        }
    }
}
