/*
 * Abstracts how a SharedPreferences instance is obtained for a given context, name and mode.
 */
package com.kwai.plugin.dva.repository.store

import android.content.Context
import android.content.SharedPreferences

interface SharedPreferenceProvider {
    fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences
}
