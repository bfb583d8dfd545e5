package com.kuaishou.live.longconnection.utils;

/**
 * Reads a server error code (SCError.code) for the connection: after a live-end or an auth error
 * it does not reconnect. The codes are the ones the live page ends on (LiveExceptionService): 601
 * the live ended, 603 the live was banned; 607 the user was put out of the room, so the user's
 * token no longer admits it.
 */
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static boolean isLiveEndError(int code) {
        return code == 601 || code == 603;
    }

    public static boolean isAuthError(int code) {
        return code == 607;
    }
}
