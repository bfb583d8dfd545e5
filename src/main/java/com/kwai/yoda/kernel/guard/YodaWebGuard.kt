/*
 * Keeps the current page URL and its IDC load info; subclasses define how their own state resets.
 */
package com.kwai.yoda.kernel.guard

import com.kwai.yoda.kernel.idc.IDCLoadInfo

abstract class YodaWebGuard {
    abstract fun reset()

    var url: String = ""
    var idcLoadInfo: IDCLoadInfo? = null

    open fun getCurrentUrl(): String? {
        return url
    }

    open fun getIDCLoadInfo(): IDCLoadInfo? {
        return idcLoadInfo
    }

    /**
     * 设置当前Url链接
     */
    open fun setCurrentUrl(url: String, idcLoadInfo: IDCLoadInfo?) {
        this.url = url
        this.idcLoadInfo = idcLoadInfo
        // Runs after both fields are set, so reset already sees the new URL and load info.
        reset()
    }
}
