/*
 * Holds only a private log tag constant naming the initializer.
 */
package com.kwai.theater.api.component.privacy;

import org.jetbrains.annotations.NotNull;

public final class KwaiPrivacyInitializerKt {

    @NotNull
    private static final String TAG = "KwaiPrivacyInitializer";
}
