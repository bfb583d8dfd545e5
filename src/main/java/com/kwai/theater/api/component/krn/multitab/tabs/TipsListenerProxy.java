/*
 * Forwards tab loading errors and events to a TabLoadListener fetched from PluginManager on each
 * call, and drops them when the lookup returns null. It reports itself as available whether or not
 * such a listener exists.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.view.View;

import com.kwai.theater.api.component.krn.multitab.listener.TabLoadListener;
import com.velbeno.utility.plugin.PluginManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TipsListenerProxy implements TabLoadListener {
    @NotNull
    public static final TipsListenerProxy instance = new TipsListenerProxy();

    @Override
    public void onError(@Nullable View view, @Nullable Throwable error, @Nullable Object extra) {
        TabLoadListener listener = getListener();
        if (listener != null) {
            listener.onError(view, error, extra);
        }
    }

    @Override
    public void onEvent(@Nullable String event) {
        TabLoadListener listener = getListener();
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    // Looks up the plugin implementation that the calls are forwarded to.
    public final TabLoadListener getListener() {
        // Nothing is cached, so each onError or onEvent repeats the lookup and picks up a plugin
        // registered later.
        return (TabLoadListener) PluginManager.get(467179769);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
