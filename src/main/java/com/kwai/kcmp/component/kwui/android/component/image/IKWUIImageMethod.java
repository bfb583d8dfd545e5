/*
 * Declares start and stop calls for animated image playback.
 */
package com.kwai.kcmp.component.kwui.android.component.image;

/**
 *  image 动图方法
 */
public interface IKWUIImageMethod {
    void startAnimation();

    void stopAnimation();
}
