package com.kwai.middleware.azeroth.logcat

/**
 * Makes the debug log of an SDK: name is the SDK's name, level the detail it asks for.
 */
interface IKwaiLogcatFactory {
    fun create(name: String, level: Int): IKwaiLogcat
}
