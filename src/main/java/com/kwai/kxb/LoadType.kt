package com.kwai.kxb

/**
 * Three load strategies, named by whether local or remote comes first.
 */
enum class LoadType {
    LOCAL_ONLY,

    LOCAL_FIRST,

    REMOTE_FIRST
}
