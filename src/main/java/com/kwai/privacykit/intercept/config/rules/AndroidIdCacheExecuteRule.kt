/*
 * Gates reads of the ANDROID_ID secure setting on privacy-license consent. allowExecute turns down
 * the real call when the queried name is "android_id". Before consent, getDefaultValue answers
 * with an empty string; after consent, it returns a value fetched once through the callable and
 * kept in shared preferences. Each method first asks PatchProxy, and returns that value whenever
 * it is not the PatchProxyResult class marker.
 */
package com.kwai.privacykit.intercept.config.rules

import com.kwai.privacykit.intercept.PrivacyInterceptManager
import com.kwai.privacykit.intercept.checker.callback.PrivacyCallable
import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * @description 访问 Settings.Secure#ANDROID_ID 字段时:
 *              当且仅当用户允许隐私权限协议的情况下才会执行实际的方法调用(结果缓存在 SP 中), 否则返回一个空串。
 */
class AndroidIdCacheExecuteRule : PrivacyExecuteCallback {

    companion object {
        private const val CACHE_KEY = "privacy_android_id_cache_key"
    }

    override fun allowExecute(
        agreedPrivacyLicense: Boolean, args: Array<Any>?
    ): Boolean {
        val result = PatchProxy.applyBooleanObject(
            AndroidIdCacheExecuteRule::class.java,
            "1",
            this, agreedPrivacyLicense, args
        )
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // 查询的字段为 "android_id" 时不执行实际调用
        return if ("android_id" == args?.get(1)) {
            false
        } else {
            true
        }
    }

    override fun getDefaultValue(callable: PrivacyCallable<Any, Throwable>): Any? {
        val result = PatchProxy.applyOneRefs(
            callable,
            this,
            AndroidIdCacheExecuteRule::class.java,
            "2"
        )
        if (result != PatchProxyResult::class.java) {
            return result
        }
        return if (!PrivacyInterceptManager.getContext().isAgreedPrivacyLicense) {
            ""
        } else {
            var cache = PrivacyInterceptManager.getContext()
                .getStringFromSp(CACHE_KEY, "")
            // The callable runs only while the stored value is null or empty, so after one
            // non-empty fetch the stored string is returned without calling it.
            if (cache.isNullOrEmpty()) {
                cache = callable.call() as String?
                PrivacyInterceptManager.getContext().saveStringToSp(CACHE_KEY, cache)
            }
            cache
        }
    }
}
