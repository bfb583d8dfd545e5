/*
 * Hands a list of play URLs to a player build as its data source and lets the player ask for a
 * replacement list later. Each refetch and cancel goes through the optional PlayInfoProvider,
 * whose outcome is relayed to the player's callback.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

import com.kwai.video.wayne.player.WaynePlayerConstants
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.datasource.CDNListDatasource
import com.kwai.video.wayne.player.multisource.switcher.DataSourceFetchCallback
import com.kwai.video.wayne.player.multisource.switcher.DataSourceFetcher

open class UrlsDataSource @JvmOverloads constructor(
    val playInfo: List<String>,
    @WaynePlayerConstants.MediaType val dataSourceType: Int,
    val fetcher: PlayInfoProvider<List<String>>? = null
) : DataSource {
    override fun attachTo(playerBuildData: WayneBuildData) {
        val fetch = object : DataSourceFetcher {
            override fun fetch(callback: DataSourceFetchCallback) {
                fetcher?.fetchPlayInfo(object : PlayInfoFetchCallback<List<String>> {
                    override fun onSucceed(newPlayInfo: List<String>) {
                        // Refetched URLs keep the dataSourceType given at construction.
                        callback.onSucceed(
                            CDNListDatasource(newPlayInfo, dataSourceType)
                        )
                    }

                    // A null throwable is still reported to the callback as a failure, so the
                    // fetch always has an outcome.
                    override fun onFailed(e: Throwable?) {
                        // The failure is passed as text, and Kotlin's toString on a null throwable
                        // gives the string "null".
                        callback.onFailed(e.toString())
                    }
                })
            }

            override fun cancel() {
                fetcher?.cancel()
            }
        }
        // The initial playInfo is used at once, while the fetcher runs only when the player calls
        // fetch.
        playerBuildData.setDatasourceModule(CDNListDatasource(playInfo, dataSourceType)).setFetcher(fetch)
    }
}
