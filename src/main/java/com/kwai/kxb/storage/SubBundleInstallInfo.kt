package com.kwai.kxb.storage

import androidx.room.ColumnInfo

/**
 * 子包安装信息
 */
class SubBundleInstallInfo constructor(

    @ColumnInfo(name = "main_id")
    val mainId: String = "",
    /**
     * 子bundle的名字
     */
    @ColumnInfo(name = "name")
    val name: String = "",
    /**
     * 记录此子包是否下载安装过了
     */
    @ColumnInfo(name = "installed")
    val isInstalled: Boolean
)
