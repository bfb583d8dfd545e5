package com.kwai.kop.services

import android.content.SharedPreferences

/**
 * mode takes Android SharedPreferences mode flags such as Context.MODE_PRIVATE.
 */
interface IKopSharedPreferencesService {

    /**
     *  get SharedPreferences by name
     */
    fun getSharedPreferences(name: String, mode: Int): SharedPreferences

    /**
     * get all keys of SharedPreferences
     */
    fun getAllKeys(sharedPreferences: SharedPreferences): List<String>
}
