/*
 * Exposes one shared Gson instance, created on the first read of gson.
 */
package com.kwai.kxb

import com.google.gson.GsonBuilder

class Kxb {

  companion object {
    private val gsonDelegate = lazy {
      GsonBuilder().enableComplexMapKeySerialization().create()
    }
    val gson
      get() = gsonDelegate.value
  }

}
