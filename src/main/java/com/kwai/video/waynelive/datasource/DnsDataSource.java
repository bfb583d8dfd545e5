package com.kwai.video.waynelive.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.aegon.httpdns.ResolvedIP;

import java.util.List;

/**
 * Resolves the stream hosts of a live play to IPs. The default answers are in DataSourceDefaults.
 */
public interface DnsDataSource {
  @Nullable
  List<ResolvedIP> resolveIps(String host);

  boolean isAllowed(@NonNull RequestInfo callerRequestInfo);

  boolean isHostBlocked(String host);
}
