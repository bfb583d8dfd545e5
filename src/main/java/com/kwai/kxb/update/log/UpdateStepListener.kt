/*
 * Declares callbacks for each update stage: loading a bundle from memory, database and network,
 * checking downloads, calling the update interface, downloading, patching, installing and rolling
 * back. Every hook has an empty default body, so a subclass overrides only the stages it needs.
 * Completion hooks receive a nullable Throwable for the stage's error.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.remote.RemoteBundleConfig

abstract class UpdateStepListener {
  open fun onLoadBundleFromMemoryStart() {}

  open fun onLoadBundleFromMemoryCompleted(error: Throwable?) {}

  open fun onLoadBundleFromDatabaseStart() {}

  open fun onLoadBundleFromDatabaseCompleted(error: Throwable?) {}

  open fun onLoadBundleFromNetworkStart() {}

  open fun onLoadBundleFromNetworkCompleted(error: Throwable?) {}

  open fun onDownloadCheckStart() {}

  open fun onDownloadCheckCompleted(error: Throwable?) {}

  /**
   * Unlike the other completion hooks, this one also receives the download priority along with the
   * remote config.
   */
  open fun onDownloadCompleted(config: RemoteBundleConfig, priority: DownloadPriority, error: Throwable?) {}

  open fun onUpdateInterfaceStart(bundleId: String) {}

  open fun onUpdateInterfaceCompleted(bundleId: String, error: Throwable?) {}

  open fun onDownloadStart(config: RemoteBundleConfig) {}

  open fun onPatchStart(config: RemoteBundleConfig) {}

  open fun onPatchCompleted(config: RemoteBundleConfig, error: Throwable?) {}

  /**
   * The install hooks take a BundleConfig rather than the RemoteBundleConfig used by the download
   * and patch hooks.
   */
  open fun onInstallStart(config: BundleConfig) {}

  open fun onInstallCompleted(config: BundleConfig, error: Throwable?) {}

  /**
   * A rollback reports a whole list of bundle info entries in one call.
   */
  open fun onRollbackCompleted(configs: List<KxbBundleInfo>, error: Throwable?) {}
}
