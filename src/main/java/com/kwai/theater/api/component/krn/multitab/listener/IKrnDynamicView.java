package com.kwai.theater.api.component.krn.multitab.listener;

import android.view.ViewGroup;

/**
 * A view in a multi-tab container's header that shows itself in one of the container's layers
 * (the background or foreground container) once the header has its data.
 */
public interface IKrnDynamicView {
    void show(ViewGroup container);
}
