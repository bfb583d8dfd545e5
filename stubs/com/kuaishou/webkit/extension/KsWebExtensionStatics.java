package com.kuaishou.webkit.extension;

import java.util.List;
import java.util.Map;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Stand-in for the native WebView kernel's static extensions (the kernel is an outside engine).
 * No kernel is installed here, so its HTTP DNS cache holds nothing, it has no JS code cache, and it
 * takes no offline resources (pages load them through the SDK's own request interception).
 */
public final class KsWebExtensionStatics {
  private KsWebExtensionStatics() {
  }

  /** The addresses the kernel's HTTP DNS has cached for the host: none without a kernel. */
  @Nullable
  public static String getHttpDnsIpCached(String host) {
    return null;
  }

  /** The version tag of the kernel's V8 code cache: none without a kernel. */
  @Nullable
  public static String getV8CachedDataVersionTag() {
    return null;
  }

  /** Hands a package's files to the kernel to serve from memory: refused, there is no kernel. */
  public static boolean addOfflineResources(String hyId, List<OfflineResource> resources) {
    return false;
  }

  /** Drops the files of a package that the kernel took: it took none. */
  public static boolean removeOfflineResources(String hyId) {
    return false;
  }

  /** Tells the kernel which hosts a package's files stand for: nothing to tell without a kernel. */
  public static void addOfflineResourceDomainMap(String hyId, Map<String, String> domainMap) {
  }

  /**
   * Asks the kernel for its memory and codec figures, handed to the callback; refused (false, the
   * callback never runs), there is no kernel.
   */
  public static boolean requestResourceDump(int flags, ValueCallback<JSONObject> callback) {
    return false;
  }

  /** One file of an offline package as the kernel takes it. */
  public static final class OfflineResource {
    public final String url;
    public final String filePath;
    public final String contentType;
    public final String encoding;
    public final String hyId;
    public final String alias;
    public final Map<String, String> headers;

    public OfflineResource(String url, String filePath, String contentType, String encoding, String hyId,
        String alias, Map<String, String> headers) {
      this.url = url;
      this.filePath = filePath;
      this.contentType = contentType;
      this.encoding = encoding;
      this.hyId = hyId;
      this.alias = alias;
      this.headers = headers;
    }
  }
}
