package com.kwai.middleware.azeroth.store

import com.kwai.middleware.skywalker.store.BaseStore

/**
 * To save some key value pairs.
 */
abstract class AzerothStore : BaseStore()
