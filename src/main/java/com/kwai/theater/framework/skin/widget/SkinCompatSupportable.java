package com.kwai.theater.framework.skin.widget;

/**
 * A view that takes the current skin's colours and drawables again when the skin changes.
 */
public interface SkinCompatSupportable {
    void applySkin();
}
