/*
 * Room column mapping recording whether a named sub-bundle under a main id is installed.
 */
package com.kwai.kxb.storage

import androidx.room.ColumnInfo

class SubBundleInstallState(
    @ColumnInfo(name = "main_id")
    val mainId: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "installed")
    val isInstalled: Boolean,
)
