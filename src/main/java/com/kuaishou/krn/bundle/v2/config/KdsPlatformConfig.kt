package com.kuaishou.krn.bundle.v2.config

import com.kwai.kop.model.KopBizConfig
import com.kwai.kop.model.KopBizType

/**
 * The business that KRN's React bundles are kept under in Kop ("rt"), registered by the host's
 * Kop config (KRNKopConfigProvider).
 */
fun getKdsReactBizConfig(): KopBizConfig = KopBizConfig(KopBizType.REACT)
