package com.kwai.kxb

import com.kwai.kxb.network.IUpdateApiService
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.service.DownloadListener
import com.kwai.kxb.service.DownloadRequest
import com.kwai.kxb.service.IAppSystemService
import com.kwai.kxb.service.IDownloadService
import com.kwai.kxb.service.IDownloadTask
import io.reactivex.Observable
import io.reactivex.Single
import org.robolectric.RuntimeEnvironment

/**
 * One KXB config for the tests of a sandbox (KxbManager keeps the first config it gets): the
 * server's answer and the download service are set by each test.
 */
internal object FakeKxb {
  @Volatile
  var updateResponse: Single<UpdateResponse> = Single.never()

  @Volatile
  var download: (DownloadListener) -> IDownloadTask = { object : IDownloadTask { override fun cancel() {} } }

  fun init() {
    KxbManager.init(
      KxbConfig.Builder()
        .context(RuntimeEnvironment.getApplication())
        .appSystemService(object : IAppSystemService {
          override fun isReleaseMode() = false
          override fun getAppCreateTime() = 0L
          override fun getAppLaunchFinishTime() = 0L
        })
        .updateApiService(object : IUpdateApiService {
          override fun update(request: Map<String, String>): Observable<UpdateResponse> = Observable.never()
          override fun update(request: UpdateRequest): Single<UpdateResponse> = updateResponse
        })
        .downloadService(object : IDownloadService {
          override fun executeDownload(request: DownloadRequest, listener: DownloadListener) = download(listener)
        })
        .build()
    )
  }
}
