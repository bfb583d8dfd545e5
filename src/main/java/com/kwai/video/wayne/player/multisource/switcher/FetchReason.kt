/*
 * Reasons a fetch can be given to DataSourceFetcher.fetch.
 */
package com.kwai.video.wayne.player.multisource.switcher

enum class FetchReason  {
    FetchReason_INITSOURCE,
    FetchReason_403,
    FetchReason_403V2,
    FetchReason_NoCodec,
    UNKNOW
}
