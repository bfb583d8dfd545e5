package com.kwai.middleware.azeroth.link

/**
 * Both parameters have defaults, so LinkError() yields code -1, which matches ERROR_UNKNOWN, with
 * the message "none".
 */
class LinkError(val errorCode: Int = -1, val errorMessage: String? = "none") : Exception() {
    /**
     * Routed through toString, so getMessage and logs show the same "[Azeroth Link Error] code -
     * message" text, for example "[Azeroth Link Error] 8 - expired".
     */
    override val message: String?
        get() = this.toString()

    override fun toString(): String {
        return "[Azeroth Link Error] $errorCode - $errorMessage"
    }

    /**
     * Codes 0 through 14 are positive and increasing; ERROR_UNKNOWN is the only negative one and
     * is also the constructor default.
     */
    companion object {
        /**
         * No error.
         */
        const val NO_ERROR = 0
        /**
         * The link has been shutdown.
         */
        const val ERROR_SHUT_DOWN = 1
        /**
         * Link connection timeout.
         */
        const val ERROR_CACHE_TIMEOUT = 2
        /**
         * Link service timeout.
         */
        const val ERROR_TRANSFER_TIMEOUT = 3
        /**
         * Link connection broken.
         */
        const val ERROR_NETWORK_BROKEN = 4
        /**
         * Link service request cancelled.
         */
        const val ERROR_CANCELLED = 5
        /**
         * The link has logout.
         */
        const val ERROR_LOGOUT = 6
        /**
         * Invalid account.
         */
        const val ERROR_INVALID_ACCOUNT = 7
        /**
         * Token expired.
         */
        const val ERROR_TOKEN_EXPIRED = 8
        /**
         * No access points.
         */
        const val ERROR_NO_ACCESS_POINTS_FOUND = 9
        /**
         * Out of access points.
         */
        const val ERROR_OUT_OF_ACCESS_POINTS = 10
        /**
         * Invalid request.
         */
        const val ERROR_INVALID_REQUEST = 11
        /**
         * Protocol error.
         */
        const val ERROR_PROTOCOL = 12
        /**
         * No network.
         */
        const val ERROR_NO_NETWORK = 13
        /**
         * Interval.
         */
        const val ERROR_INTERVAL = 14
        /**
         * Unknown error.
         */
        const val ERROR_UNKNOWN = -1
    }

}
