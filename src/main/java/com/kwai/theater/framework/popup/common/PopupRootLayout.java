package com.kwai.theater.framework.popup.common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer that a {@link Popup} lays over its activity's content and puts its view in: the
 * parent of every popup view (adjust styles such as {@code AdjustCenterStyle} measure against it).
 */
public class PopupRootLayout extends FrameLayout {

    public PopupRootLayout(Context context) {
        super(context);
    }
}
