package com.kwai.theater.api.component.krn.multitab.listener;

/** Hears the measured size, in pixels, of a React view. */
public interface IKrnMeasureView {
    void onMeasure(int width, int height);
}
