/*
 * Opens SharedPreferences by name and mode, and lists the keys held in a given preferences
 * instance.
 */
package com.kwai.kop.services

import android.content.SharedPreferences

/**
 * SharedPreferences的抽象接口
 */
interface SharedPrefsStore {

    fun getSharedPreferences(name: String, mode: Int): SharedPreferences

    fun listKeys(sharedPreferences: SharedPreferences): List<String>
}
