package com.kwai.middleware.skywalker.store

import android.content.Context

/**
 * Creates the [BaseStore] named name for a context.
 */
abstract class BaseStoreBuilder {
    abstract fun build(context: Context, name: String): BaseStore
}
