/*
 * Turns one sub bundle config into a stream that downloads it into its own dir under the main
 * bundle dir, then emits that same config. The manager's handleSubFullBundle does the download.
 * This class adds start, success and failure logs and decides whether a failure ends the chain.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.SubBundleConfig
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

// Downloads one sub bundle into its install dir under the main bundle dir.
internal class RemoteUpdateManagerDownloadSubBundlesClosure(
    val manager: RemoteUpdateManager,
    private val mainBundleDir: File,
    val bundleConfig: RemoteBundleConfig,
    private val downloadPriority: DownloadPriority,
    private val isPreload: Boolean
) : Function<SubBundleConfig, ObservableSource<out SubBundleConfig>> {

  override fun apply(config: SubBundleConfig): ObservableSource<out SubBundleConfig> {
    // The install dir is built from the main dir's absolute path and the sub bundle's name.
    val targetDir =
        KxbDir.getSubInstallDir(mainBundleDir.absolutePath, config.name)
    return manager.handleSubFullBundle(bundleConfig, config, mainBundleDir,
        targetDir, downloadPriority, isPreload)
        .doOnSubscribe { manager.log("download sub start: $config, $bundleConfig") }
        .doOnSuccess { manager.log("download sub success: $config, $bundleConfig") }
        .doOnError { e -> manager.log("download sub failed: $config $bundleConfig", e) }
        .onErrorReturn { e ->
          // A failure of an explicitly requested sub bundle is propagated; other failures are swallowed.
          if (bundleConfig.specSubName.isNotEmpty()) {
            // Rethrowing inside onErrorReturn makes the Single fail instead of recovering with a
            // value.
            throw e
          }
          // The later map drops this false value, so a swallowed failure still emits the config,
          // and the other sub bundles keep going.
          false
        }
        .toObservable()
        .filter { true }
        .map { config }
  }
}
