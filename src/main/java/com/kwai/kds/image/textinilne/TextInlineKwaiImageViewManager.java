package com.kwai.kds.image.textinilne;

import androidx.annotation.NonNull;

import com.facebook.react.views.text.frescosupport.FrescoBasedReactTextInlineImageViewManager;

/**
 * KDS's image inside text, "TextInlineKwaiImage" (registered by KwaiImageReactPackage): React
 * Native's Fresco inline image under the name JavaScript uses.
 */
public class TextInlineKwaiImageViewManager extends FrescoBasedReactTextInlineImageViewManager {
    public static final String REACT_CLASS = "TextInlineKwaiImage";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
