package com.kwad.sdk.core.webview.jshandler.listener;

import androidx.annotation.NonNull;

/**
 * Told by {@code PerformClickHandler} when a card asks the page to click one of its native views:
 * the view's id in the card ("target") and how the click came (a shake is 0, an unreadable
 * request -1).
 */
public interface PerformClickListener {
    void onClick(@NonNull String target, int clickType);
}
