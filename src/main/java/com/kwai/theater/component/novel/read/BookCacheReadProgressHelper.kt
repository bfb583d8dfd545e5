@file:JvmName("BookCacheReadProgressHelper")

package com.kwai.theater.component.novel.read

import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords
import com.kwai.theater.component.novel.utils.config.ObjectConfig

/**
 * 缓存阅读进度
 */
var bookCacheReadProgressRecords: BookCacheReadProgressRecords? by object :
    ObjectConfig<BookCacheReadProgressRecords>("bookCacheReadProgressRecords", BookCacheReadProgressRecords(), null, null, 0) {}
