package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.ManifestContentParam
import ed.a_2

/**
 * Keeps the generic Map<String, ManifestContentParam> type for deserializing manifest content.
 */
internal class ManifestContentMapTypeToken :
    a_2<Map<String, ManifestContentParam>>()
