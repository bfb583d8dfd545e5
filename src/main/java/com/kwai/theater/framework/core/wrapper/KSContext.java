/*
 * Exposes the host context that a wrapper context stands in for.
 */
package com.kwai.theater.framework.core.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

public interface KSContext {
    @NonNull
    Context getDelegatedContext();

}
