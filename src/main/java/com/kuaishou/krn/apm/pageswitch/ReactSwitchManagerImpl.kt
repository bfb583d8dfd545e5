/*
 * Answers React switch queries for ConfigDelegate callers. Observer registration and the JSON and
 * typed lookups go to the configured switchManager. getBoolean decides per-page switches itself:
 * it maps the key to one of two experiment PageSwitchConfig objects and takes the page identity
 * from the KRN context of the root tag. It then checks blocked prefixes, then a match-all entry,
 * then the exact page entry. PatchProxy can short-circuit each method.
 */
package com.kuaishou.krn.apm.pageswitch

import com.google.gson.JsonElement
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.experiment.textCutFix2Config
import com.kuaishou.krn.experiment.textInputFixConfig
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import app.config2.ConfigDelegate
import app.config2.ConfigObserver
import java.lang.reflect.Type

/**
 * 切换开关
 */
class ReactSwitchManagerImpl : ConfigDelegate {

    override fun <T : Any?> addObserver(key: String, typeOfT: Type, defaultValue: T & Any, callback: ConfigObserver<T & Any>) {
        if (PatchProxy.applyVoidFourRefs(key, typeOfT, defaultValue, callback,this,
                        ReactSwitchManagerImpl::class.java, "5")) {
            return
        }
        // Without a switchManager the observer is never registered and callback never fires;
        // values are relayed unchanged.
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(key, typeOfT, defaultValue) { result ->
            callback.onChanged(result)
        }
    }

    override fun getJsonElement(projectName: String?, key: String?, defaultValue: JsonElement?): JsonElement? {
        val proxyResult = PatchProxy.applyThreeRefs(projectName, key, defaultValue, this,
                ReactSwitchManagerImpl::class.java, "3")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as JsonElement?
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getJsonElement(projectName, key, defaultValue) ?: defaultValue
    }

    override fun <T : Any?> getValue(projectName: String?, key: String?, typeOfT: Type?, defaultValue: T): T {
        val proxyResult = PatchProxy.applyFourRefs(projectName, key, typeOfT, defaultValue, this,
                ReactSwitchManagerImpl::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as T
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getValue(projectName, key, typeOfT, defaultValue) ?: defaultValue
    }

    // 获取指定key的配置
    private fun getConfig(key: String): PageSwitchConfig? {
        val proxyResult = PatchProxy.applyOneRefs(key, this,
                ReactSwitchManagerImpl::class.java, "4")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as PageSwitchConfig?
        }
        // Only these two keys have a page config; any other key yields null, which makes
        // getBoolean return its default.
        return when (key) {
            "krnEnableTextCutFix2" -> textCutFix2Config
            "krnEnableTextInputFixed" -> textInputFixConfig
            else -> null
        }
    }

    override fun getBoolean(rootTag: Int, key: String, defaultValue: Boolean): Boolean {
        // Unlike the other methods, this one consults the proxy only when isSupport returns true
        // for this class.
        if (PatchProxy.isSupport(ReactSwitchManagerImpl::class.java)) {
            val proxyResult = PatchProxy.applyThreeRefs(rootTag, key, defaultValue,this,
                    ReactSwitchManagerImpl::class.java, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Boolean
            }
        }
        val config = getConfig(key)
        if (config == null) {
            KrnLog.w("setReactPageSwitch: pageSwitchConfig is null")
            return defaultValue
        }
        val context = KrnContextUtils.getKrnContext(rootTag)
        if (context == null) {
            KrnLog.w("setReactPageSwitch: krnContext is null for rootTag:$rootTag")
            return defaultValue
        }
        // 1.根据pageIdentify兜底过滤
        val pageIdentify = context.pageIdentify
        // A matching prefix beats everything below. For example, prefix " Foo" trims to "Foo", so
        // page "FooList" returns false even if pageSwitches maps it to true.
        val enableBusinessArray = config.falsePrefixSet
        if (enableBusinessArray != null) {
            for (name in enableBusinessArray) {
                if (pageIdentify.startsWith(name.trim())) {
                    return false
                }
            }
        }
        // 2.根据key 获取是否开启
        val switchOn = config.pageSwitches[PageSwitchConfig.MATCH_ALL]
        if (switchOn != null) {
            return switchOn
        }
        // The exact page identity counts only when there is no match-all entry; unknown pages get
        // defaultValue.
        return config.pageSwitches[pageIdentify] ?: defaultValue
    }
}
