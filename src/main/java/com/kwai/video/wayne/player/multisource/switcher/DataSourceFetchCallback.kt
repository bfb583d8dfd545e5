/*
 * Callback through which a fetch reports a failure message or the fetched datasource.
 */
package com.kwai.video.wayne.player.multisource.switcher

import com.kwai.video.wayne.player.datasource.IDatasource

abstract class DataSourceFetchCallback {
    abstract fun onFailed(message: String)
    abstract fun onSucceed(datasource: IDatasource)
}
