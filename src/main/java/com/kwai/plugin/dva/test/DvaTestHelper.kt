/*
 * Holds two mutable global test-case hooks; both start null.
 */
package com.kwai.plugin.dva.test

object DvaTestHelper {
    var innerInstallWorkFailTestCase: InnerInstallWorkFailTestCase? = null
    var installNativeLibraryCase: InstallNativeLibraryTestCase? = null
}
