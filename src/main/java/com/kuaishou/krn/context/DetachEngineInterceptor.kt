/*
 * Declares one boolean query asking whether an engine detach should be intercepted.
 */
package com.kuaishou.krn.context

interface DetachEngineInterceptor {
    fun shouldInterceptDetach():Boolean
}
