package com.kwai.middleware.azeroth

/**
 * The signed-in user as the middleware sees it: the ids and tokens put on requests.
 */
class AzerothAccount(
    @JvmField val userId: String,
    @JvmField val serviceToken: String,
    @JvmField val security: String,
    @JvmField val userPassToken: String = ""
)
