/*
 * A SoLoader native-loader delegate that sends each load to one of two loaders chosen by a switch.
 * Any thrown error becomes a false result.
 */
package com.kuaishou.krn.library

import com.facebook.soloader.nativeloader.NativeLoaderDelegate as SpStore
import com.kuaishou.krn.experiment.enableUseSafelyLibraryLoader
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.utils.KrnSoLoader
import com.velbeno.utility.SafelyLibraryLoader

class KdsNativeLoaderDelegate : SpStore {
    override fun loadLibrary(libraryName: String?, flags: Int): Boolean {
        try {
            if (enableUseSafelyLibraryLoader) {
                // This loader's Boolean result is returned as it is.
                return SafelyLibraryLoader.loadLibrary(libraryName)
            } else {
                // This call's result is not used, so success is reported as true once it returns
                // without throwing.
                KrnSoLoader.loadLibrary(libraryName)
            }
        } catch (e: Throwable) {
            // Any Throwable, including link errors, is logged as a warning instead of propagating.
            KrnLog.w("KdsNativeLoaderDelegate", e)
            return false
        }
        return true
    }

    override fun getLibraryPath(libraryName: String?): String {
        return ""
    }

    override fun getSoSourcesVersion(): Int {
        return 0
    }
}
