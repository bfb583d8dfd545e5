package com.kwai.theater.framework.core.logging.config;

/**
 * The hosts the client log is sent to. Each upload url goes through TubeHostProvider.getTransformUrl,
 * so the setting that points the app at a server (IdcManager) points the log there too.
 */
public final class LogHost {
    public static final String HTPPS = "https://";
    /** The host of the log channels (reco, high and low frequency, user track). */
    public static final String LOG_UP_HOST = "log.app.example";
    /** The host of the real-show and click logs. */
    public static final String LOG_API = "api.app.example";

    private LogHost() {
    }
}
