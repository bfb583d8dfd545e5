/*
 * Declares how a wrapper exposes the Context it delegates to.
 */
package com.kwad.library.plugin.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DelegatedContextProvider {
    @NonNull
    Context getDelegatedContext();
}
