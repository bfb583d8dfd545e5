/*
 * Holds two global, mutable factory slots, both null until a caller assigns them.
 */
package com.kwai.kds.image

object KwaiImageManagerConfig {
    var controllerListenerFactory: KwaiImageControllerListenerFactory? = null

    var callerContextFactory: KwaiImageCallerContextFactory? = null
}
