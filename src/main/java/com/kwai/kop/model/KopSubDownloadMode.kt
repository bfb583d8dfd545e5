/*
 * Lists the three ways a sub-bundle can be obtained.
 */
package com.kwai.kop.model

enum class KopSubDownloadMode {
    /**
     * 安装时下载
     */
    INSTALL,

    /**
     * 按需下载
     */
    ON_DEMAND,

    /**
     * 内置包
     */
    BUILTIN
}
