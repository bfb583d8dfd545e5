/*
 * Message-bus event carrying the name of a library that finished loading.
 */
package com.kwai.middleware.azeroth.jni

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class KwaiLibraryLoadedEvent(val library: String) :
    BaseMessageEvent()
