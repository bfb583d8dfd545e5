package com.kwai.library.infinity

/**
 * Items are either left alone, source items to be merged, or the merged result.
 */
enum class MergeType {
    NORMAL, //无需合并
    ORIGINAL,//需要合并的在原始数据中数据
    MERGED//合并后形成的数据
}
