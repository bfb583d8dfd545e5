/*
 * Room row for one sub bundle of a main bundle, holding its URLs, md5, download mode and installed
 * flag; isInstalled is the only var, so install state can change on an existing object.
 */
package com.kwai.kxb.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows one row per name under each main_id.
 */
@Entity(tableName = "sub_bundle", primaryKeys = ["main_id","name"])
data class SubBundleEntity constructor(
        /**
         * 主bundle的Id
         */
        @ColumnInfo(name = "main_id")
        val mainId: String = "",
        /**
         * 子bundle的名字
         */
        @ColumnInfo(name = "name")
        val name: String = "",
        /**
         * 子bundle的url
         */
        @ColumnInfo(name = "urls")
        val urls: String = "",
        /**
         * 子bundle的md5校验值
         */
        @ColumnInfo(name = "md5")
        val md5: String = "",
        /**
         * 子包的下载模式，默认为1
         */
        @ColumnInfo(name = "download_mode")
        val downloadMode: Int = 1,
        /**
         * 记录此子包是否下载安装过了
         */
        @ColumnInfo(name = "installed")
        var isInstalled: Boolean,

)
