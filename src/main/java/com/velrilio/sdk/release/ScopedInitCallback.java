package com.velrilio.sdk.release;

import com.selnovel.sdk.api.IPlugin;
import com.selnovel.sdk.core.AthenaScope;
import com.selnovel.sdk.core.IAthenaInitCallback;

/**
     * Initialization callback with scope tracking.
     *
     * <p>Wraps the user callback, adding the plugin to scope's loadedPlugins
     * on success and then flushing the pending events of the scope's namespace.</p>
     */
    public final class ScopedInitCallback implements IAthenaInitCallback {

        public final AthenaScope scope;
        public final String namespace;
        public final IAthenaInitCallback callback;

        public ScopedInitCallback(AthenaScope scope, String namespace, IAthenaInitCallback callback) {
            this.scope = scope;
            this.namespace = namespace;
            this.callback = callback;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
        }

        @Override
        public void onSuccess(IPlugin basePlugin) {
            // Add to loadedPlugins
            scope.loadedPlugins.add(namespace);

            // A throwing user callback must not stop the pending events of the namespace from
            // being flushed.
            try {
                if (callback != null) {
                    callback.onSuccess(basePlugin);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Flush pending events
            EventBus2 bus = (EventBus2) EventBus2.instances.get(scope.namespace);
            if (bus != null) {
                bus.flushPending();
            }
        }
    }
