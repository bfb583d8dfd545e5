/*
 * Wraps a master PluginStore so that a process named in mCurrentProcessConfig keeps its own plugin
 * configs in SharedPreferences, under a key built from its process name. For plugins listed in the
 * current process config, reads first look in the lists saved by every process in mProcessConfigs,
 * and getPluginConfigs lays all of those lists over the master list. When mCurrentProcessConfig is
 * non-null, writes and removals touch only this process's own key, and only for plugins that
 * config lists. Otherwise they go to the master store. Each independent write reads the stored
 * JSON list, edits it through SPHelper and writes the whole list back.
 */
package com.kwai.plugin.dva.repository.store

import android.text.TextUtils
import com.kwai.plugin.dva.ProcessConfig
import com.kwai.plugin.dva.repository.model.ComponentInfo
import com.kwai.plugin.dva.repository.model.PluginConfig
import com.kwai.plugin.dva.util.Logger

/*
 * 对现有的插件信息管理做包装，增加指定进程独立维护插件配置的能力
 *
 * 使用限制：
 * 主进程，不可传入任何进程配置@mCurrentProcessConfig
 */
class IndependentProcessPluginStore(
    private val mMasterPluginStore: PluginStore,
    private val mCurrentProcessConfig: ProcessConfig?,
    private val mProcessConfigs: List<ProcessConfig>
) : PluginStore {
    /**
     * Computed once from the current process name. With no current config the key ends in the
     * literal "null", but no write path uses it then, because onlyUpdateIndependentPluginConfig
     * returns false.
     */
    private val mIndependentSpKey =
        getIndependentProcessSpKey(mCurrentProcessConfig?.processName ?: "null")

    init {
        // An empty processName is rejected, because the class comment treats that as the main
        // process, which must pass null instead.
        if (mCurrentProcessConfig != null && mCurrentProcessConfig.processName.isEmpty()) {
            throw IllegalArgumentException("主进程不可配置 mCurrentProcessConfig")
        }
    }

    /**
     * Keeps only configs whose name appears in the current pluginNames. A null current config
     * yields an empty list, so nothing gets updated.
     */
    private fun filterIndependentConfig(configList: List<PluginConfig>): List<PluginConfig> {
        if (mCurrentProcessConfig == null) {
            return emptyList()
        }
        return configList.filter { mCurrentProcessConfig.pluginNames.contains(it.name) }
    }

    /**
     * Same filter as filterIndependentConfig, applied to bare plugin names.
     */
    private fun filterIndependentPlugins(plugins: List<String>): List<String> {
        if (mCurrentProcessConfig == null) {
            return emptyList()
        }
        return plugins.filter { mCurrentProcessConfig.pluginNames.contains(it) }
    }

    /**
     * Concatenates the saved lists of all processes in mProcessConfigs order, so one plugin name
     * can appear in several entries.
     */
    private fun getAllIndependentPluginConfigs(): List<PluginConfig> {
        val result = mutableListOf<PluginConfig>()
        mProcessConfigs.forEach {
            val spKey = getIndependentProcessSpKey(it.processName)
            result.addAll(independentGetPluginConfigs(spKey))
        }
        return result
    }

    private fun getIndependentProcessSpKey(processName: String): String {
        return "independent_plugins_$processName"
    }

    private fun independentGetPluginConfigs(): List<PluginConfig> {
        return independentGetPluginConfigs(mIndependentSpKey)
    }

    private fun independentGetPluginConfigs(spKey: String): List<PluginConfig> {
        // A null stored value is turned into an empty string, so it takes the same path as an
        // empty one.
        val strConfigs = SPHelper.getInstance().getString(spKey) ?: ""
        if (TextUtils.isEmpty(strConfigs)) {
            return ArrayList<PluginConfig>()
        } else {
            // A parse failure is logged and read as an empty list, so a corrupt entry behaves like
            // having no independent configs.
            try {
                val result = SPHelper.getInstance().getPluginConfigsFromRaw(strConfigs)
                if (result.isNotEmpty()) {
                    Logger.i("independentGetPluginConfigs ${result.joinToString {
                        it.name
                    }}")
                }
                return result
            } catch (e: Throwable) {
                Logger.e("independentGetPluginConfigs error", e)
                return ArrayList<PluginConfig>()
            }
        }
    }

    /**
     * Names not listed for this process are skipped and reported as true. Otherwise the saved list
     * is edited in place and written back, and the result of that write is returned.
     */
    private fun independentRemovePluginConfig(pluginName: String): Boolean {
        if (!isIndependentProcessPlugin(pluginName)) {
            Logger.i("independentRemovePluginConfig $pluginName is not independent plugin")
            return true
        }
        val pluginConfigs = independentGetPluginConfigs()
        SPHelper.getInstance().removeFromList(pluginName, pluginConfigs)
        return independentSetPluginConfigs(pluginConfigs)
    }

    private fun independentRemovePluginConfigs(pluginNames: List<String>): Boolean {
        val realRemovePluginNames = filterIndependentPlugins(pluginNames)
        if (realRemovePluginNames.isEmpty()) {
            Logger.i("independentRemovePluginConfigs updatePlugins is empty")
            return true
        }

        // Becomes true only if at least one name was actually present. Storage is rewritten only
        // in that case, and the method returns this flag rather than the write result.
        var isUpdated = false
        val pluginConfigs = independentGetPluginConfigs()
        realRemovePluginNames.forEach { pluginName ->
            if (SPHelper.getInstance().removeFromList(pluginName, pluginConfigs)) {
                isUpdated = true
            }
        }
        if (isUpdated) {
            independentSetPluginConfigs(pluginConfigs)
        }
        return isUpdated
    }

    private fun independentSetPluginConfigs(configs: List<PluginConfig>): Boolean {
        return independentSetPluginConfigs(configs, mIndependentSpKey)
    }

    /**
     * Serializes the whole list with the shared Gson instance and replaces the stored string. Any
     * exception is logged and reported as false.
     */
    private fun independentSetPluginConfigs(configs: List<PluginConfig>, spKey: String): Boolean {
        Logger.i("independentSetPluginConfigs ${configs.joinToString {
            it.name
        }}")
        return try {
            SPHelper.getInstance().setString(
                spKey,
                SPHelper.getInstance().gsonInstance.toJson(configs)
            )
            true
        } catch (e: Throwable) {
            Logger.e("independentSetPluginConfigs error", e)
            false
        }
    }

    /**
     * Configs for plugins outside this process's list are skipped. Otherwise the config is merged
     * into the stored list via updateToList and the list is saved again.
     */
    private fun independentUpdatePluginConfig(pluginConfig: PluginConfig) {
        if (!isIndependentProcessPlugin(pluginConfig.name)) {
            Logger.i("independentUpdatePluginConfig ${pluginConfig.name} is not independent plugin")
            return
        }
        val pluginConfigs = independentGetPluginConfigs()
        SPHelper.getInstance().updateToList(pluginConfig, pluginConfigs)
        independentSetPluginConfigs(pluginConfigs)
    }

    private fun independentUpdatePluginConfigs(pluginConfigList: List<PluginConfig>) {
        // Filters first so that only this process's plugins are merged. The stored list is then
        // read once and written once for the whole batch.
        val updateConfigList = filterIndependentConfig(pluginConfigList)
        if (updateConfigList.isEmpty()) {
            Logger.i("independentUpdatePluginConfigs updateConfigList is empty")
            return
        }
        val pluginConfigs = independentGetPluginConfigs()
        updateConfigList.forEach { pluginConfig ->
            SPHelper.getInstance().updateToList(pluginConfig, pluginConfigs)
        }
        independentSetPluginConfigs(pluginConfigs)
    }

    private fun isIndependentProcessPlugin(pluginName: String): Boolean {
        // False when there is no current config, so the main process never treats any plugin as
        // independent.
        return mCurrentProcessConfig?.pluginNames?.contains(pluginName) == true
    }

    /**
     * A non-null current config means changes go only to this process's own key and never to the
     * master store. Plugins it does not list are therefore left untouched.
     */
    private fun onlyUpdateIndependentPluginConfig(): Boolean {
        return mCurrentProcessConfig != null
    }

    fun clearAllIndependentPluginConfigs() {
        // Empties the stored string for every process in mProcessConfigs, not only the current
        // one. A failure on one key is logged and the loop moves on to the next.
        mProcessConfigs.forEach {
            val spKey = getIndependentProcessSpKey(it.processName)
            try {
                SPHelper.getInstance().setString(spKey, "")
            } catch (e: Throwable) {
                Logger.e("clearAllIndependentPluginConfigs error", e)
            }
        }
        Logger.i("clearAllIndependentPluginConfigs process: ${mProcessConfigs.joinToString { 
            it.processName
        }}")
    }

    /*----------------------------------- 透传一组方法，开始 ------------------------------------- */
    override fun getComponentInfo(pluginConfig: PluginConfig): ComponentInfo? {
        return mMasterPluginStore.getComponentInfo(pluginConfig)
    }
    /*----------------------------------- 透传一组方法，结束 ------------------------------------- */

    /*----------------------------------- 重写的方法，开始 ------------------------------------- */
    override fun getPluginConfigByName(pluginName: String): PluginConfig? {
        // Plugins that this process does not list come straight from the master store.
        if (!isIndependentProcessPlugin(pluginName)) {
            return mMasterPluginStore.getPluginConfigByName(pluginName)
        }

        // Because the lists are searched in mProcessConfigs order, the first process holding the
        // name wins. With no match, the master config is returned.
        val allPluginConfigs = getAllIndependentPluginConfigs()
        val pluginConfig = allPluginConfigs.firstOrNull {
            it.name == pluginName
        }
        return pluginConfig ?: mMasterPluginStore.getPluginConfigByName(pluginName)
    }

    /*
     * 以主配置为基础，用各独立进程保存的配置覆盖同名插件的配置
     */
    override fun getPluginConfigs(): List<PluginConfig> {
        // Copying the master list keeps the overlay below from modifying the list the master store
        // returned.
        val mutableList = ArrayList(mMasterPluginStore.getPluginConfigs())
        val independentPluginConfigs = getAllIndependentPluginConfigs()
        if (independentPluginConfigs.isNotEmpty()) {
            // Each saved independent config is merged into the copy through updateToList, in
            // process order.
            independentPluginConfigs.forEach { pluginConfig ->
                SPHelper.getInstance().updateToList(pluginConfig, mutableList)
            }
            Logger.i("getPluginConfigs put allIndependentPluginConfigs: ${independentPluginConfigs.joinToString {
                it.name
            }}")
        }
        return mutableList
    }

    override fun removePluginConfig(name: String) {
        // In an independent process a removal affects only its own stored list.
        if (onlyUpdateIndependentPluginConfig()) {
            independentRemovePluginConfig(name)
            return
        }
        mMasterPluginStore.removePluginConfig(name)
    }

    override fun removePluginConfigs(nameList: List<String>) {
        // Names this process does not list are dropped by the filter before any storage access.
        if (onlyUpdateIndependentPluginConfig()) {
            independentRemovePluginConfigs(nameList)
            return
        }
        mMasterPluginStore.removePluginConfigs(nameList)
    }

    override fun updatePluginConfig(config: PluginConfig) {
        // Here the master store receives the update only when no current process config is set.
        if (onlyUpdateIndependentPluginConfig()) {
            independentUpdatePluginConfig(config)
            return
        }
        return mMasterPluginStore.updatePluginConfig(config)
    }

    override fun updatePluginConfigs(configList: List<PluginConfig>) {
        // With a current process config, the batch is filtered to this process's plugins before
        // anything is stored.
        if (onlyUpdateIndependentPluginConfig()) {
            independentUpdatePluginConfigs(configList)
            return
        }
        mMasterPluginStore.updatePluginConfigs(configList)
    }
    /*----------------------------------- 重写的方法，结束 ------------------------------------- */
}
