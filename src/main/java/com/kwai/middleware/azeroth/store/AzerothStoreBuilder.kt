/*
 * Abstract factory type for AzerothStore instances, extending the skywalker base builder.
 */
package com.kwai.middleware.azeroth.store

import com.kwai.middleware.skywalker.store.BaseStoreBuilder

abstract class AzerothStoreBuilder : BaseStoreBuilder()
