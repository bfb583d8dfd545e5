// Stand-in for the KRN fork's listener of the code cache (MetaDiskCache): each read or write, its
// log level, what it did and its parameters (the host React instance "HostId", the script "Url",
// the engine "EngineType"), and the error where one was thrown.
package com.facebook.react.modules.diskcache;

import java.util.Map;

public interface MetaDiskCacheListener {
  void handleDiskCacheMessage(int logLevel, MetaDiskCache.EventType event, Map<String, String> params, Throwable throwable);
}
