package com.kwai.library.widget.textview;

public final class SizeChangeNotifier {
    /**
     * Accepts a size-change notification and ignores the listener and all four dimensions.
     */
    public static void notifySizeChanged(AdjustSizeTextView.SizeChangeListener listener, int w, int h, int oldw, int oldh) {
        // do nothing
    }
}
