/*
 * Builds the on-disk path of a native library inside an installed plugin, from the plugin
 * framework's configs and the app's ABI name. A config whose type is 1 is swapped for the
 * ABI-suffixed plugin named by getNativeFeatureName. The path is that plugin's so directory for
 * its version, joined with the file name.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.plugin.dva.Dva
import com.kwai.plugin.dva.repository.FileEnvironment
import com.kwai.plugin.dva.repository.model.PluginConfig
import com.kwai.plugin.dva.util.CpuAbiUtils
import java.io.File
import kotlin.jvm.JvmStatic

object PluginSoUtils {
    /**
     * 获取apk的abi的本地特征名字
     */
    private val apkAbi: String by lazy {
        CpuAbiUtils.getKwaiPluginAbi(MonitorManager.getApplication())
    }

    @JvmStatic
    fun findPluginSoFilePath(
        pluginName: String,
        soFileName: String
    ): String? {
        // Returns null if either lookup finds no config. Any exception is printed and also gives
        // null.
        return try {
            var effectivePluginName = pluginName
            // 通过name 找到对应插件
            var pluginConfig: PluginConfig? = Dva.instance().pluginInstallManager.pluginConfigs.firstOrNull { it.name == effectivePluginName }
            // type 为 1 时，改用带 abi 后缀的 native 插件
            if (pluginConfig?.type == 1) {
                val landingPageType = pluginConfig.name
                val instantNativeFeaturePluginName = getNativeFeatureName(landingPageType)
                effectivePluginName = instantNativeFeaturePluginName
                //翻译为实际的真正需要解析的 插件pluginConfig
                pluginConfig = Dva.instance().pluginInstallManager.pluginConfigs.firstOrNull { it.name == effectivePluginName }
            }
            val currentPluginDir = pluginConfig?.let {
                FileEnvironment.getPluginSoDir(effectivePluginName, it.version).absolutePath
            }

            currentPluginDir?.let {
                "$it${File.separator}${soFileName}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getNativeFeatureName(pluginName: String): String {
        // The check uses contains, so with ABI name "x", both "feed" and "feed_x" give "feed_x".
        return if (!pluginName.contains(apkAbi)) {
            "${pluginName}_${apkAbi}"
        } else {
            pluginName
        }
    }

    @JvmStatic
    fun isLoaded(pluginName: String): Boolean {
        return Dva.instance().isLoaded(pluginName)
    }
}
