package com.kwai.kxb

import android.app.Application
import android.os.Looper
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.kwai.kxb"])
class KxbBundleManagerTest {

  /** When the server fails and no bundle is installed, the caller gets the server's error. */
  @Test
  fun failedUpdateWithoutLocalBundleReportsTheNetworkError() {
    FakeKxb.init()
    val networkError = IOException("offline")
    FakeKxb.updateResponse = Single.error(networkError)

    val result = KxbManager.of(PlatformType.KDS_REACT)
      .updateBundleFromNetwork("home", isMinVersionFallbackEnabled = null, shouldRecordLoad = false,
        updateStepContext = UpdateStepContext(), updateListener = null)
      .test()
    while (!result.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()

    result.assertError { it is KxbException && it.code == KxbExceptionCode.UPDATE_API_ERROR && it.cause === networkError }
  }

  /** Disposing a load that has already ended neither fails its shared result again nor crashes. */
  @Test
  fun disposingAFinishedLoadRaisesNoUndeliverableError() {
    FakeKxb.init()
    val undelivered = mutableListOf<Throwable>()
    RxJavaPlugins.setErrorHandler { undelivered += it }
    try {
      val load = KxbManager.of(PlatformType.KDS_REACT)
        .loadBundle("absent", isMinVersionFallbackEnabled = null, loadType = LoadType.LOCAL_ONLY, updateListener = null)
        .test()
      while (!load.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
      load.assertError(Throwable::class.java)

      load.dispose()

      assertEquals(emptyList<Throwable>(), undelivered)
    } finally {
      RxJavaPlugins.reset()
    }
  }
}
