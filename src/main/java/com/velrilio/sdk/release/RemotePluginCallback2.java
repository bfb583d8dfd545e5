/*
 * Handles the HTTP result of a remote plugin request. Network failures and unsuccessful responses
 * are logged with the namespace, load id and url, then sent to PluginFetcher.fallbackToLocalCore
 * with a reason string. Successful responses pass their body and status to the fetcher's
 * handleResponse, together with the same namespace, request, url and update callback.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.HttpResponse;
import com.selnovel.sdk.api.service.IHttpService;
import com.selnovel.sdk.api.service.IUpdateCallback;

public final class RemotePluginCallback2 implements IHttpService.Callback {

   public final PluginFetcher loader;
   public final String namespace;
   public final HostInfo loadRequest;
   public final String url;
   public final IUpdateCallback callback;

   public RemotePluginCallback2(PluginFetcher loader, String namespace, HostInfo loadRequest, String url, IUpdateCallback callback, boolean fallback) {
      this.loader = loader;
      this.namespace = namespace;
      this.loadRequest = loadRequest;
      this.url = url;
      this.callback = callback;
   }

   @Override
   public void onFailure(Exception error) {
      LoggerHolder.logger.warn(() -> "PluginFetcher:loadRemotePlugin; request failed, namespace=" + this.namespace + ", loadId=" + loadRequest.loadId + ", url=" + url + ", error=" + error.getMessage());
      // The failure path never reaches handleResponse; the update callback goes to the fallback
      // instead.
      PluginFetcher.fallbackToLocalCore(this.namespace, this.callback, "request failed: " + error.getMessage());
   }

   @Override
   public void onSuccess(HttpResponse response) {
      // An unsuccessful response takes the same fallback, with the status in the reason, e.g.
      // "HTTP error: 404".
      if (!response.isSuccessful()) {
         LoggerHolder.logger.warn(() -> "PluginFetcher:loadRemotePlugin; HTTP error, namespace=" + this.namespace + ", loadId=" + loadRequest.loadId + ", status=" + response.getStatusCode() + ", url=" + url);
         PluginFetcher.fallbackToLocalCore(this.namespace, this.callback, "HTTP error: " + response.getStatusCode());
         return;
      }
      this.loader.handleResponse(this.namespace, this.loadRequest, this.url, response.getBodyAsString(), response.getStatusCode(), this.callback);
   }

}
