/*
 * Corner radii for rounded shapes: one shared radius plus one for each corner.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

public interface IRadiusStyle {
    float getBottomLeftRadius();

    float getBottomRightRadius();

    float getRadius();

    float getTopLeftRadius();

    float getTopRightRadius();
}
