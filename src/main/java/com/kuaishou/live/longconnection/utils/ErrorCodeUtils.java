package com.kuaishou.live.longconnection.utils;

/**
 * Reads a server error code (SCError.code) for the connection: after one of these it does not
 * reconnect. The codes are the ones the live page ends or leaves on (LiveExceptionService, named in
 * ApiStatus): 601 the live ended, 603 an admin stopped it, 607 it was ended by the remote side (the
 * page logs the user as kicked out of the room).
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
