package com.kwai.kxb.storage.clean

import android.app.Application
import com.kwai.kxb.FakeKxb
import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.update.KxbDir
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.kwai.kxb"])
class UnbindCleanerTest {

  /** An unbound version 1 is cleaned although version 10, whose path starts with its path, is installed. */
  @Test
  fun unboundVersionIsCleanedBesideALongerInstalledVersion() {
    FakeKxb.init()
    val bundleDir = File(KxbDir.getInstallRootDir(PlatformType.KDS_NATIVE), "home")
    val unbound = File(bundleDir, "1").apply { mkdirs(); setLastModified(50L) }
    val installed = File(bundleDir, "10").apply { mkdirs(); setLastModified(50L) }
    val bundles = listOf(BundleEntity(MainBundleEntity("home", 10, "1.0.0", installDirPath = installed.absolutePath)))

    // The first call records what to clean; a later call deletes it. Both dirs predate KXB's
    // start (the sandbox clock starts at 100 ms).
    var tries = 100
    while (unbound.exists() && tries-- > 0) {
      UnbindCleaner.tryToClean(PlatformType.KDS_NATIVE, bundles)
      Thread.sleep(50)
    }

    assertFalse(unbound.exists())
    assertTrue(installed.exists())
  }
}
