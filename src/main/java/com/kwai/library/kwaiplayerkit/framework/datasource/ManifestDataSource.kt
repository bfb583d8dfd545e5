/*
 * Hands a KwaiManifest to the player as its data source module and, through a DataSourceFetcher,
 * lets the player ask the optional PlayInfoProvider for a fresh manifest. A successful fetch is
 * wrapped in a new KwaiManifestDatasource before it reaches the player's callback. Panorama and
 * HDR answers always come from the manifest given at construction.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

import com.kwai.video.player.mid.manifest.v2.KwaiManifest
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.datasource.KwaiManifestDatasource
import com.kwai.video.wayne.player.multisource.switcher.DataSourceFetchCallback
import com.kwai.video.wayne.player.multisource.switcher.DataSourceFetcher

open class ManifestDataSource @JvmOverloads constructor(val playInfo: KwaiManifest, val fetcher: PlayInfoProvider<KwaiManifest>? = null, val resId: String = playInfo.toString()) : DataSource {

    override fun attachTo(playerBuildData: WayneBuildData) {
        val da = KwaiManifestDatasource(playInfo)


        playerBuildData.setDatasourceModule(da).setFetcher(object : DataSourceFetcher {
            override fun cancel() {
                // With no provider, cancel and fetch do nothing, and the player's callback is
                // never invoked.
                fetcher?.cancel()
            }

            override fun fetch(callback: DataSourceFetchCallback) {
                fetcher?.fetchPlayInfo(object : PlayInfoFetchCallback<KwaiManifest> {
                    override fun onSucceed(newPlayInfo: KwaiManifest) {
                        val ds = KwaiManifestDatasource(newPlayInfo)
                        callback.onSucceed(ds)
                    }

                    override fun onFailed(throwable: Throwable?) {
                        // A null throwable is still reported, so the player always hears of the
                        // failure.
                        callback.onFailed(throwable.toString())
                    }

                })
            }
        })
    }

    override fun isPanoramaMedia(): Boolean {

        // Any nonzero stereo type counts as panorama.
        return playInfo.mStereoType != 0
    }

    override fun containHdrSource(): Boolean {
        return playInfo.isHdr()
    }
}
