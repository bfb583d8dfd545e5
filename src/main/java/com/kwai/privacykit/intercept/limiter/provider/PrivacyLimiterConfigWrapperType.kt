package com.kwai.privacykit.intercept.limiter.provider

import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterConfig
import com.kwai.privacykit.intercept.model.ConfigWrapper
import com.google.gson.reflect.TypeToken as TypeReference

/**
 * Generic type carrier used to parse the wrapped limiter config with Gson.
 */
class PrivacyLimiterConfigWrapperType :
    TypeReference<ConfigWrapper<PrivacyLimiterConfig?>?>() {
}
