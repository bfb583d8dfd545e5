package com.kwai.kds.image;

import androidx.annotation.NonNull;

/**
 * KDS's image component, "KwaiImageView" (registered by KwaiImageReactPackage): React Native's
 * Fresco image view under the name JavaScript uses.
 */
public class ReactImageManager extends com.facebook.react.views.image.ReactImageManager {
    public static final String REACT_CLASS = "KwaiImageView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
