/*
 * Callback contract through which a listener receives the ColorConfig holding a changed color.
 */
package com.kwai.theater.component.base.widget;

public interface ColorChangeListener {
    void onColorChanged(ColorConfig colorConfig);
}
