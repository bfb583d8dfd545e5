package com.kwad.components.offline.api.tk;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.tk.model.StyleTemplate;

/**
 * Hears the preload of TK templates: once for each template whose bundle is ready, and with a
 * message for each that failed.
 */
public interface PreloadCallback {
    void onSuccess(@NonNull StyleTemplate templateInfo);

    void onFailed(String failMsg);
}
