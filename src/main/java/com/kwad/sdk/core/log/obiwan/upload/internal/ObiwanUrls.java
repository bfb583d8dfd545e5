package com.kwad.sdk.core.log.obiwan.upload.internal;

public class ObiwanUrls {
    public static final java.lang.String SCHEME = "https://";
    private static final java.lang.String DEFAULT_HOST = "open.sdk.example";

    public static java.lang.String getHost() {
        // If the patch proxy returns a value other than the PatchProxyResult.class marker, that
        // string is used as the host instead.
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanUrls.class, "4");
        return obj != com.kwai.robust.PatchProxyResult.class ? ((java.lang.String) obj) : com.kwad.components.offline.api.OfflineManager.getExecutor().net().getCurrHost("api", DEFAULT_HOST);
    }

    public static java.lang.String getEndUrl() {
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanUrls.class, "3");
        // The host is looked up again on every call, so a host change shows up in the next URL
        // built.
        return obj != com.kwai.robust.PatchProxyResult.class ? ((java.lang.String) obj) : "https://" + getHost() + "/rest/zt/notifier/log/v2/end";
    }

    public static java.lang.String getStageUrl() {
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanUrls.class, "2");
        return obj != com.kwai.robust.PatchProxyResult.class ? ((java.lang.String) obj) : "https://" + getHost() + "/rest/zt/notifier/log/v2/stage";
    }

    public static java.lang.String getStartUrl() {
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.ObiwanUrls.class, "1");
        return obj != com.kwai.robust.PatchProxyResult.class ? ((java.lang.String) obj) : "https://" + getHost() + "/rest/zt/notifier/log/v2/start";
    }

    /**
     * Unlike the three URL methods, these two return only a path, with no scheme or host.
     */
    public static java.lang.String getTokenPath() {
        return "/rest/log/sdk/file/token";
    }

    public static java.lang.String getUploadPath() {
        return "/rest/log/sdk/file/upload";
    }
}
