package com.kwai.theater.framework.network.core.network.helper;

/** Network helpers of the ad side. */
public class AdNetHelper {

    /** The reason a download or request failed, as handed to the disk cache. */
    public static class ErrorMsg {
        public final String msg;

        public ErrorMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return msg;
        }
    }
}
