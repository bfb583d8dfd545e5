/*
 * Exposes book cache read progress records as a top-level property whose reads and writes are
 * delegated to a config-backed store.
 */
package com.kwai.theater.component.novel.read

import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords
import com.kwai.theater.component.novel.utils.config.ConfigProperty

/**
 * Persisted under the key "bookCacheReadProgressRecords", with a newly constructed records object
 * supplied as the default.
 */
private val bookCacheReadProgressRecordsStore = object :
    ConfigProperty<BookCacheReadProgressRecords?>("bookCacheReadProgressRecords", BookCacheReadProgressRecords(), null, null, 0) {}

var bookCacheReadProgressRecords: BookCacheReadProgressRecords? by bookCacheReadProgressRecordsStore
