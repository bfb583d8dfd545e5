/*
 * Async play-info source; ManifestDataSource routes the player's fetch and cancel requests to it.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

interface PlayInfoProvider<T> {

    fun fetchPlayInfo(callback: PlayInfoFetchCallback<T>)

    fun cancel()

}
