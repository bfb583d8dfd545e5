package com.kwai.kop.pecan.service

/** The host's experiment switches, as KSK reads them. */
interface ISwitchService {
    fun getBool(key: String, defaultValue: Boolean): Boolean

    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String, defaultValue: String): String
}
