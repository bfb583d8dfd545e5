package com.kwai.kds.networkoptimize;

/**
 * The frameworks whose pages use KDS's network optimizer (pre-connect, pre-request): KRN's React
 * pages and TK's native-rendered ones. Each registers its own optimizer params.
 */
public enum KdsNetworkBusinessType {
  KRN,
  TK
}
