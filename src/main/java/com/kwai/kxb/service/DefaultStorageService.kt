/*
 * StorageService that opens SharedPreferences by name and mode from the Android Context given to
 * its constructor.
 */
package com.kwai.kxb.service

import android.content.Context
import android.content.SharedPreferences

class DefaultStorageService(mContext: Context) : StorageService {

  private val mContext: Context

  init {
    this.mContext = mContext
  }

  /**
   * Each distinct name maps to its own preferences file.
   */
  override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
    return mContext.getSharedPreferences(name, mode)
  }
}
