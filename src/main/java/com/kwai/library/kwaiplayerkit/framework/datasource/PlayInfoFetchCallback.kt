/*
 * Result callback for PlayInfoProvider.fetchPlayInfo; the failure cause may be null.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

interface PlayInfoFetchCallback<T> {
    fun onSucceed(newPlayInfo: T)
    fun onFailed(t: Throwable?)
}
