package com.kwai.kop

import android.app.Application
import com.kwai.kop.internal.kxb.toKop
import com.kwai.kop.internal.kxb.toKxb
import com.kwai.kop.model.KopBundleCacheType
import com.kwai.kop.model.KopBundleSource
import com.kwai.kop.model.KopSubDownloadMode
import com.kwai.kxb.BundleSource
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity
import com.velbeno.utility.impl.ImplManager
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In a sandbox of its own: `Kop.bundleManagerType` is read once for the process, and an earlier
 * test's read (with no provider registered, as in the program) fixes it at KSK; here the KXB
 * provider is registered before the first read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.kwai.kop"])
class KopBundleTest {

  @get:Rule
  val folder = TemporaryFolder()

  /** An installed KXB bundle as Kop hands it out, and back. */
  @Test
  fun installedBundleRoundTripsThroughKop() {
    val main = MainBundleEntity(
      "home", 12, "1.2.0", taskId = 7L, extraInfo = "{\"entry\":\"index\"}",
      source = BundleSource.PRESET, installDirPath = "/data/kxb/home/12"
    )
    val entity = BundleEntity(main, listOf(SubBundleEntity(main.id, "chunk", "", "m", 0, true)))

    val bundle = entity.toKop("MEMORY")

    assertEquals("home", bundle.bundleId)
    assertEquals(12, bundle.versionCode)
    assertEquals(7L, bundle.taskId)
    assertEquals("index", bundle.extraInfo!!.getString("entry"))
    assertEquals(KopBundleSource.PRESET, bundle.source)
    assertEquals(KopBundleCacheType.MEMORY, bundle.cacheType)
    assertEquals(KopSubDownloadMode.INSTALL, bundle.subBundles.single().downloadMode)
    assertTrue(bundle.subBundles.single().isInstalled)
    assertEquals(File("/data/kxb/home/12/sub/chunk"), bundle.subBundles.single().installDir)

    val back = bundle.toKxb()
    assertEquals(entity.id, back.id)
    assertEquals("/data/kxb/home/12", back.installDirPath)
  }

  /** Kop hands the check to the backend the registered provider names: KXB's manifest check. */
  @Test
  fun integrityCheckGoesToTheKxbManager() {
    ImplManager.register(-1792303989) {
      object : KopUnderlyingImplProvider {
        override val bundleManagerType = KopBundleManagerType.KXB
      }
    }
    val dir = folder.newFolder("bundle")
    val js = File(dir, "index.js").apply { writeText("main()") }
    val manifest = File(dir, "manifest.json").apply { writeText("{\"index.js\":\"${md5(js)}\"}") }

    assertEquals(KopBundleManagerType.KXB, Kop.bundleManagerType)
    assertTrue(offMainThread { Kop.checkBundleIntegrity(manifest.path) })
    js.writeText("broken()")
    assertFalse(offMainThread { Kop.checkBundleIntegrity(manifest.path) })
  }

  private fun md5(file: File): String =
    MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

  /** KXB reads bundle files only off the main thread. */
  private fun <T> offMainThread(block: () -> T): T {
    var result: Result<T>? = null
    val thread = Thread { result = runCatching(block) }
    thread.start()
    thread.join()
    return result!!.getOrThrow()
  }
}
