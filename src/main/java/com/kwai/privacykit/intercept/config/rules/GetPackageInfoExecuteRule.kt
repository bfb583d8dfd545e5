/*
 * Lets the package-info call through only once the privacy license is agreed. Otherwise
 * getDefaultValue throws NameNotFoundException, the exception PackageManager raises for a package
 * that is not installed.
 */
package com.kwai.privacykit.intercept.config.rules

import android.content.pm.PackageManager
import com.kwai.privacykit.intercept.checker.callback.PrivacyCallable
import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * @description: 只有用户同意协议后, 才能调用该接口
 * 否则直接抛异常, 模拟没有该包时的调用结果
 */
class GetPackageInfoExecuteRule : PrivacyExecuteCallback {

    override fun getDefaultValue(callable: PrivacyCallable<Any, Throwable>): Any? {
        val result = PatchProxy.applyOneRefs(
            callable,
            this,
            GetPackageInfoExecuteRule::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result
        }
        // No value is ever returned here unless PatchProxy supplies one first.
        throw PackageManager.NameNotFoundException()
    }

    override fun allowExecute(
        agreedPrivacyLicense: Boolean, args: Array<Any>?
    ): Boolean {
        return agreedPrivacyLicense
    }
}
