/*
 * Supplies an Android Context on demand through a single get() call.
 */
package com.kwai.kxb.storage

import android.content.Context

interface IContextProvider {
  fun get(): Context
}
