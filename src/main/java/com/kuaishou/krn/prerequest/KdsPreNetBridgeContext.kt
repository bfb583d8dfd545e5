package com.kuaishou.krn.prerequest

import android.content.Context
import com.kuaishou.krn.KrnInternalManager
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.kds.networkoptimize.NetworkOptimizeConfig

/**
 * The bridge context of a pre-request's parameter call (KrnNetworkOptInitParams.getParamFromBridgeCenter):
 * the app's context, and the page's bundle as the business.
 */
class KdsPreNetBridgeContext(val optimizeConfig: NetworkOptimizeConfig) : AbsBridgeContext() {

  override fun getContext(): Context? = KrnInternalManager.getContext()

  override fun getBizId(): String = optimizeConfig.bundleId ?: ""
}
