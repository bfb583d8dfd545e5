/*
 * Builds a Prefs store from settings collected in a fluent Builder. Mode 2 first tries a
 * file-backed store and falls back to the default store when that open returns null. Any other
 * mode goes straight to the default, which is a shared store when multiProcess is set and
 * otherwise a store from the registered factory.
 */
package com.lorradex.kvstore;

import android.content.Context;

import com.lorradex.factory.KvStoreFactory;

public class KvStore {

    public static class Builder {
        public volatile Context context;
        public volatile String name;
        public volatile int mode;
        public volatile int processType;
        public volatile boolean multiProcess;
        public volatile boolean initialized;

        public Builder setContext(Context context) {
            if (context == null) {
                return this;
            }
            // Only the application context is kept, and it also seeds AppContext if that is still
            // empty; a null context leaves both untouched.
            this.context = context.getApplicationContext();
            AppContext.initialize(this.context);
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setProcessType(int processType) {
            this.processType = processType;
            return this;
        }

        public Builder setMultiProcess(boolean isMultiProcess) {
            this.multiProcess = isMultiProcess;
            return this;
        }

        public com.lorradex.prefs.Prefs build() {
            if (mode == 2) {
                return createStoreWithFallback();
            } else {
                return createDefaultStore();
            }
        }

        private com.lorradex.prefs.Prefs createStoreWithFallback() {
            com.lorradex.prefs.Prefs newStore = com.lorradex.filestore.FileStore.open(context, name, multiProcess, processType);
            // Records whether the file store was used: set to true after the open attempt and
            // reset to false when that open returned null.
            initialized = true;
            com.lorradex.prefs.Prefs result = newStore;
            if (newStore == null) {
                initialized = false;
                result = createDefaultStore();
            }
            return result;
        }

        private com.lorradex.prefs.Prefs createDefaultStore() {
            if (multiProcess) {
                return com.lorradex.sharedstore.SharedStore.open(name);
            } else {
                // Looks up the factory under a fixed registry key; the cast requires that key to
                // hold a KvStoreFactory, otherwise it throws ClassCastException.
                return ((KvStoreFactory) com.lorradex.service.ServiceRegistry.get("kv_store_factory")).get(name);
            }
        }
    }
}
