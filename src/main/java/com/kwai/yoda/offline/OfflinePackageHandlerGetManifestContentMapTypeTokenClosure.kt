package com.kwai.yoda.offline

import com.google.gson.reflect.TypeToken
import com.kwai.yoda.offline.model.ManifestContentParam

/**
 * The type token of the Map<String, ManifestContentParam> manifest content.
 */
class OfflinePackageHandlerGetManifestContentMapTypeTokenClosure : TypeToken<Map<String, ManifestContentParam>>()
