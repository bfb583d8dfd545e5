package com.kwai.kxb.update.remote

import android.app.Application
import com.kwai.kxb.FakeKxb
import com.kwai.kxb.service.IDownloadTask
import com.kwai.kxb.update.model.DownloadPriority
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.kwai.kxb"])
class RemoteDownloaderTest {

  /** A caller that disposes before the download ends stops the download. */
  @Test
  fun disposingCancelsTheRunningDownload() {
    FakeKxb.init()
    val started = CountDownLatch(1)
    val cancelled = CountDownLatch(1)
    FakeKxb.download = {
      started.countDown()
      object : IDownloadTask {
        override fun cancel() = cancelled.countDown()
      }
    }
    var download: io.reactivex.Single<File>? = null
    val thread = Thread {
      download = RemoteDownloader.download(listOf("https://example.com/a.zip"), "a", File("a.zip"), DownloadPriority.High, "")
    }
    thread.start()
    thread.join()
    val subscription = download!!.subscribe({}, {})
    assertTrue(started.await(5, TimeUnit.SECONDS))

    subscription.dispose()

    assertTrue(cancelled.await(5, TimeUnit.SECONDS))
  }
}
