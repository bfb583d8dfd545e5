/*
 * Gson TypeToken subclass that captures Map<String, OfflineContentInfo>, so the generic type
 * survives erasure.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.OfflineContentInfo
import com.google.gson.reflect.TypeToken as MapTypeToken

class OfflinePackageMapToken : MapTypeToken<Map<String, OfflineContentInfo>>()
