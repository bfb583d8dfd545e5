/*
 * Sends the four log-notification requests (start, stage, end and upload token) through the
 * offline networking component and keeps track of them so they can be cancelled. Each request
 * method builds an anonymous OfflineCompoNetworking whose createRequest fills a RequestBuilder
 * from the captured arguments. It then adds a weak reference to that call to pendingCalls and
 * starts it with a CallbackWrapper from wrapCallback. The wrapper passes success or error on to
 * the caller's RequestListener and then removes the call from pendingCalls. cancelAll cancels
 * every call still reachable in that list and then calls UploadRequestManager.cancelAll.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

public class ObiwanApiService {
    /**
     * 15000 milliseconds, that is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;
    public static final java.lang.String PLATFORM = "ANDROID_PHONE";
    public static final java.lang.String SDK_VERSION = "1.0.0";
    public static final java.lang.String BIZ_TYPE = "kpf";
    /**
     * Calls started by the notify and token methods that have not yet reported back. The list
     * holds them through weak references, so an entry does not keep a call reachable by itself. An
     * entry whose referent has been collected yields null and is skipped by cancelAll and
     * removeCall.
     */
    private java.util.List<java.lang.ref.WeakReference<com.kwad.components.offline.api.core.network.OfflineCompoNetworking>> pendingCalls;

    /**
     * The JVM creates INSTANCE the first time this holder class is used, which happens inside
     * getInstance, and class initialization runs once even under concurrent first calls. The
     * public constructor can still make further, separate instances.
     */
    public static final class ObiwanApiServiceHolder {
        private static final com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService INSTANCE = new com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService();

        public static com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService getInstance() {
            return com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.ObiwanApiServiceHolder.INSTANCE;
        }
    }

    /**
     * Static bridge used by CallbackWrapper, which passes its enclosing ObiwanApiService.this, so
     * the finished call is removed from that instance's list.
     */
    public static void unregisterCall(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService obiwanApiService, com.kwad.components.offline.api.core.network.OfflineCompoNetworking networking) {
        obiwanApiService.removeCall(networking);
    }

    public ObiwanApiService() {
        // Every method here begins with a PatchProxy check: when it reports that it handled the
        // call, or returns anything other than the PatchProxyResult.class marker, that result is
        // used and the normal body is skipped.
        if (com.kwai.robust.PatchProxy.applyVoid(this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "2")) {
            return;
        }
        // The list is created here, so each instance starts with no pending calls.
        this.pendingCalls = new java.util.ArrayList<>();
    }

    public static com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService getInstance() {
        // Unless the patch proxy supplies an instance, this returns the holder's shared one, so
        // all ordinary callers share a single pendingCalls list.
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "1");
        return obj != com.kwai.robust.PatchProxyResult.class ? ((com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService) obj) : com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.ObiwanApiServiceHolder.getInstance();
    }

    /**
     * The returned wrapper keeps both the listener and the networking object, so it can unregister
     * exactly this call when a result arrives.
     */
    public final <R extends com.kwad.components.offline.api.core.network.OfflineCompoRequest, T extends com.kwad.components.offline.api.core.network.model.CommonOfflineCompoResultData> com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestCallback<R, T> wrapCallback(com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<T> requestListener, com.kwad.components.offline.api.core.network.OfflineCompoNetworking<R, T> networking) {
        java.lang.Object obj = com.kwai.robust.PatchProxy.applyTwoRefs(requestListener, networking, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "7");
        return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestCallback) obj : new CallbackWrapper<R, T>(requestListener, networking);
    }

    // Cancels every request that is still pending, then the running upload.
    public void cancelAll() {
        if (com.kwai.robust.PatchProxy.applyVoid(this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "9")) {
            return;
        }
        // Null entries and entries whose call has already been collected are skipped, so only live
        // calls are cancelled.
        for (java.lang.ref.WeakReference<com.kwad.components.offline.api.core.network.OfflineCompoNetworking> weakReference : this.pendingCalls) {
            if (weakReference != null) {
                com.kwad.components.offline.api.core.network.OfflineCompoNetworking networking = weakReference.get();
                if (networking != null) {
                    networking.cancel();
                }
            }
        }
        // Runs after the loop, so requests that are still pending are cancelled first and the
        // running upload is stopped afterwards.
        UploadRequestManager.cancelAll();
    }

    /**
     * Matches by reference identity (==), not equals, and removes at most the first matching
     * entry.
     */
    public final void removeCall(com.kwad.components.offline.api.core.network.OfflineCompoNetworking networking) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(networking, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "8")) {
            return;
        }
        for (java.lang.ref.WeakReference<com.kwad.components.offline.api.core.network.OfflineCompoNetworking> weakReference : this.pendingCalls) {
            if (weakReference != null && weakReference.get() == networking) {
                // Returning right after the removal matters: if the for-each loop kept going after
                // the list was changed, the next iteration would throw
                // ConcurrentModificationException.
                this.pendingCalls.remove(weakReference);
                return;
            }
        }
    }

    public void notifyEnd(final java.lang.String taskId, final int code, final java.lang.String message, final java.lang.String extraInfo, final java.lang.String deviceId, com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse> requestListener) {
        // Six arguments do not fit the fixed-arity PatchProxy helpers. They are boxed into an
        // array, with code passed through Integer.valueOf, and isSupport is checked first so that
        // array is only built when needed.
        if (com.kwai.robust.PatchProxy.isSupport(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class) && com.kwai.robust.PatchProxy.applyVoid(new java.lang.Object[]{taskId, java.lang.Integer.valueOf(code), message, extraInfo, deviceId, requestListener}, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "4")) {
            return;
        }
        final com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogEndRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse> networking = new com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogEndRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse>() {
            @androidx.annotation.NonNull
            @java.lang.Override
            public com.kwad.sdk.core.log.obiwan.upload.internal.request.LogEndRequest createRequest() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "1");
                // The request is built only when the networking layer calls createRequest. It uses
                // the captured final arguments: taskId, deviceId and extraInfo go on the builder,
                // and code and message are passed separately.
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.internal.request.LogEndRequest) obj : new com.kwad.sdk.core.log.obiwan.upload.internal.request.LogEndRequest(new com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestBuilder().setTaskId(taskId).setDeviceId(deviceId).setExtraInfo(extraInfo), code, message);
            }

            @Override
            public com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse createResponseData() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "2");
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse) obj : new com.kwad.sdk.core.log.obiwan.upload.model.LogEndResponse();
            }
        };
        // The call is registered before request() starts it, so cancelAll can reach it while it is
        // in flight. If the callback fires at once, removeCall already finds the entry.
        this.pendingCalls.add(new java.lang.ref.WeakReference<>(networking));
        networking.request(wrapCallback(requestListener, networking));
    }

    public void notifyStage(final java.lang.String taskId, final java.lang.String reserved, final java.lang.String stage, final java.lang.String deviceId, final java.lang.String stageInfo, com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData> requestListener) {
        if (com.kwai.robust.PatchProxy.isSupport(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class) && com.kwai.robust.PatchProxy.applyVoid(new java.lang.Object[]{taskId, reserved, stage, deviceId, stageInfo, requestListener}, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "5")) {
            return;
        }
        final com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStageRequest, com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData> networking = new com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStageRequest, com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData>() {
            @androidx.annotation.NonNull
            @java.lang.Override
            public com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStageRequest createRequest() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "1");
                // The stage request carries taskId and deviceId on the builder, plus stage and
                // stageInfo.
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStageRequest) obj : new com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStageRequest(new com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestBuilder().setTaskId(taskId).setDeviceId(deviceId), stage, stageInfo);
            }

            @Override
            public com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData createResponseData() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "2");
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData) obj : new com.kwad.components.offline.api.core.network.model.EmptyOfflineCompoResultData();
            }
        };
        this.pendingCalls.add(new java.lang.ref.WeakReference<>(networking));
        networking.request(wrapCallback(requestListener, networking));
    }

    public void notifyStart(final java.lang.String taskId, final java.lang.String extraInfo, final java.lang.String deviceId, com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse> requestListener) {
        if (com.kwai.robust.PatchProxy.applyVoidFourRefs(taskId, extraInfo, deviceId, requestListener, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "3")) {
            return;
        }
        com.kwad.sdk.core.log.obiwan.utils.ObiwanLog.debug("obiwan", "ObiwanApiService: notifyStart task: " + taskId);
        final com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStartRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse> networking = new com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStartRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse>() {
            @androidx.annotation.NonNull
            @java.lang.Override
            public com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStartRequest createRequest() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "1");
                // The start request carries taskId, deviceId and extraInfo.
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStartRequest) obj : new com.kwad.sdk.core.log.obiwan.upload.internal.request.LogStartRequest(new com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestBuilder().setTaskId(taskId).setDeviceId(deviceId).setExtraInfo(extraInfo));
            }

            @Override
            public com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse createResponseData() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "2");
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse) obj : new com.kwad.sdk.core.log.obiwan.upload.model.LogStartResponse();
            }
        };
        this.pendingCalls.add(new java.lang.ref.WeakReference<>(networking));
        networking.request(wrapCallback(requestListener, networking));
    }

    public void requestUploadToken(final com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenParams logUploadTokenParams, com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse> requestListener) {
        if (com.kwai.robust.PatchProxy.applyVoidTwoRefs(logUploadTokenParams, requestListener, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.class, "6")) {
            return;
        }
        final com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.UploadTokenRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse> networking = new com.kwad.components.offline.api.core.network.OfflineCompoNetworking<com.kwad.sdk.core.log.obiwan.upload.internal.request.UploadTokenRequest, com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse>() {
            @androidx.annotation.NonNull
            @java.lang.Override
            public com.kwad.sdk.core.log.obiwan.upload.internal.request.UploadTokenRequest createRequest() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "1");
                // Only taskId is read from logUploadTokenParams.
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.internal.request.UploadTokenRequest) obj : new com.kwad.sdk.core.log.obiwan.upload.internal.request.UploadTokenRequest(new com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestBuilder().setTaskId(logUploadTokenParams.taskId));
            }

            @Override
            public com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse createResponseData() {
                java.lang.Object obj = com.kwai.robust.PatchProxy.apply(this, getClass(), "2");
                return obj != com.kwai.robust.PatchProxyResult.class ? (com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse) obj : new com.kwad.sdk.core.log.obiwan.upload.model.LogUploadTokenResponse();
            }

            @Override
            public boolean isPostByJson() {
                return false;
            }
        };
        this.pendingCalls.add(new java.lang.ref.WeakReference<>(networking));
        networking.request(wrapCallback(requestListener, networking));
    }

    // Forwards the result to the listener and drops the finished call from the pending list.
    class CallbackWrapper<R extends com.kwad.components.offline.api.core.network.OfflineCompoRequest, T extends com.kwad.components.offline.api.core.network.model.CommonOfflineCompoResultData> extends com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestCallback<R, T> {
        /**
         * The call this wrapper belongs to. It is held strongly here, so it stays reachable until
         * its callback finishes.
         */
        final com.kwad.components.offline.api.core.network.OfflineCompoNetworking<R, T> call;
        /**
         * May be null; both callbacks check it before use.
         */
        final com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<T> listener;

        CallbackWrapper(com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<T> requestListener, com.kwad.components.offline.api.core.network.OfflineCompoNetworking<R, T> networking) {
            super();
            this.listener = requestListener;
            this.call = networking;
        }

        @Override
        public void onSuccess(@androidx.annotation.NonNull R request, @androidx.annotation.NonNull T data) {
            if (com.kwai.robust.PatchProxy.applyVoidTwoRefs(request, data, this, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.CallbackWrapper.class, "1")) {
                return;
            }
            super.onSuccess(request, data);
            com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<T> requestListener = this.listener;
            if (requestListener != null) {
                requestListener.onSuccess(data);
            }
            // Unregistering happens on both success and error, so pendingCalls only keeps calls
            // that have not finished or were cancelled without a callback.
            com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.unregisterCall(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.this, this.call);
        }

        @Override
        public void onError(@androidx.annotation.NonNull R request, final int code, final String message) {
            if (com.kwai.robust.PatchProxy.applyVoidObjectIntObject(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.CallbackWrapper.class, "2", this, request, code, message)) {
                return;
            }
            super.onError(request, code, message);
            com.kwad.sdk.core.log.obiwan.upload.internal.request.RequestListener<T> requestListener = this.listener;
            if (requestListener != null) {
                requestListener.onError(code, message);
            }
            com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.unregisterCall(com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanApiService.this, this.call);
        }
    }
}
