/*
 * Wraps a caller's update callback so that plugin results also update the scope. Errors pass
 * straight through, while results go first to the wrapped callback, then each loaded plugin name
 * is added to the scope's loaded set, and the pending events of the scope's event bus are flushed
 * once "core" is among the loaded plugins.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.api.service.PluginResult;
import com.selnovel.sdk.core.AthenaScope;

import java.util.List;

public final class ScopedUpdateCallback implements IUpdateCallback {
        public final AthenaScope scope;
        public final IUpdateCallback callback;
        public ScopedUpdateCallback(AthenaScope scope,IUpdateCallback callback) {
            this.scope = scope;
            this.callback = callback;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
        }

        @Override
        public void onPluginResult(List<PluginResult> results) {
            // A throwing user callback is only printed, so the scope bookkeeping below still runs.
            try {
                // Call user callback
                if (callback != null) {
                    callback.onPluginResult(results);
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }

            // The results list must be non-null, since the loop below iterates it directly.
            boolean hasCore = false;
            // Check for plugin loads and update loadedPlugins
            for (PluginResult result : results) {
                if (result.isLoaded()) {
                    scope.loadedPlugins.add(result.getPluginName());
                }
                // Flushing waits for core: results with only "ads" loaded record "ads" but leave
                // events pending.
                if ("core".equals(result.getPluginName()) && result.isLoaded()) {
                    hasCore = true;
                }
            }

            if (hasCore) {
                // Flush pending events
                EventBus2 bus = (EventBus2) EventBus2.instances.get(scope.namespace);
                // A namespace with no registered bus has nothing to flush.
                if (bus != null) {
                    bus.flushPending();
                }
            }
        }
    }
