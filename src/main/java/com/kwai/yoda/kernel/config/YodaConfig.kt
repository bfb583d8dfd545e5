package com.kwai.yoda.kernel.config

import com.kwai.yoda.kernel.bridge.YodaBridgeConfig

/**
 * What YodaV2.init takes: the cookie settings and the bridge host rules.
 */
class YodaConfig {
    var cookieConfig: YodaCookieConfig? = null
    var bridgeConfig: YodaBridgeConfig? = null
}
