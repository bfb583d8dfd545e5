/*
 * One part of a KskAsset, with its download URLs, checksum, install directory and install state.
 */
package com.kwai.kop.pecan.model

import androidx.annotation.Keep

@Keep
class KskSubAsset(
    val mainId: String = "",
    val name: String = "",
    val urls: List<String> = listOf(),
    val md5: String = "",
    val installDir: String = "",
    val downloadMode: Int = 2,
    val isInstalled: Boolean = false
)
