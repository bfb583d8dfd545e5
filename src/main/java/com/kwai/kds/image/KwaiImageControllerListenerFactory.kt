/*
 * Declares a single factory method that returns a b_2 instance or null.
 */
package com.kwai.kds.image

import s6.b_2

interface KwaiImageControllerListenerFactory {

    fun createControllerListenerFactory(): b_2<*>?

}
