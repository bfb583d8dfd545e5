/*
 * Supplies the Android Context that BundleDatabaseProvider builds its databases with.
 */
package com.kwai.kxb.storage

import android.content.Context

interface ContextProvider {
    fun get(): Context
}
