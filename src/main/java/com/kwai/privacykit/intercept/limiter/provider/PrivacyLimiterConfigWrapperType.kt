package com.kwai.privacykit.intercept.limiter.provider

import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterConfig
import com.kwai.privacykit.intercept.model.ConfigWrapper
import reflect.TypeReference

/**
 * Generic type carrier used to parse the wrapped limiter config with Gson.
 */
class PrivacyLimiterConfigWrapperType :
    TypeReference<ConfigWrapper<PrivacyLimiterConfig?>?>() {
}
