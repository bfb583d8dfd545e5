package com.kwai.video.hodor;

/**
 * Stand-in for the native download engine's log hook: the level and log callback that the host
 * hands in; the Java stand-in engine writes its log lines through it.
 */
public final class KlogObserver {

    /** Receives one log line of the engine as bytes, with its level (0 debug .. 3 error). */
    public interface KlogCallback {
        void onLog(int level, byte[] data);
    }

    public static class KlogParam {
        public int logLevel;
        public KlogCallback logCb;
    }

    private static volatile KlogParam sParam;

    private KlogObserver() {
    }

    public static void setKlogParam(KlogParam param) {
        sParam = param;
    }
}
