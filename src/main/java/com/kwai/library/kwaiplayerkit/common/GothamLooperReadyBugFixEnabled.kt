/*
 * Reads the enableGothamLooperReadyBugFix flag from the Gotham config provider, passing false as
 * the default.
 */
package com.kwai.library.kwaiplayerkit.common

/**
 * Nothing is cached, so each invoke() asks the provider again.
 */
object GothamLooperReadyBugFixEnabled : Function0<Boolean> {
    //TODO 处理一下bug的场景，flag默认关闭
    override operator fun invoke() =
       GothamCommonPlugins.getGothamConfigProvider().getBooleanValue("enableGothamLooperReadyBugFix",false)
}
