/*
 * Callback that receives an event key and its JSON payload as strings.
 */
package com.kwai.video.waynelive.wayneplayer;

import org.jetbrains.annotations.NotNull;

public interface StringEventListener {
    public void onEvent(@NotNull String key, @NotNull String json);
}
