/*
 * Base for a module bound to a player kit context, exposing that context's session key and
 * attachment state. Subclasses override the two factory methods, and the lazy properties call each
 * factory once, on first access, then cache the result.
 */
package com.kwai.library.kwaiplayerkit.framework.module.function

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher
import com.kwai.library.kwaiplayerkit.framework.module.DispatcherProvider
import com.kwai.library.kwaiplayerkit.framework.module.ExecutorProvider
import com.kwai.library.kwaiplayerkit.framework.module.ModuleInterface
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey

abstract class FunctionModule : ModuleInterface {
    /**
     * Stays null until assigned; until then the two getters below return null and false.
     */
    var kitContext: KwaiPlayerKitContext? = null

    fun getSessionKey(): SessionKey? {
        return kitContext?.sessionKey
    }

    fun isAttachedToSession(): Boolean {
        return kitContext?.isAttachedToSession ?: false
    }

    open fun createExecutorProvider(): ExecutorProvider<*>? {
        return null
    }

    open fun createDispatcherProviders(): List<DispatcherProvider<*>>? {
        return null
    }

    val executorProvider: ExecutorProvider<*>? by lazy {
        createExecutorProvider()
    }

    /**
     * Keyed by provider class, so a later provider with the same class replaces an earlier one; a
     * null list gives an empty map.
     */
    val dispatcherMap: Map<Class<*>, Dispatcher<*>> by lazy {
        val map = mutableMapOf<Class<*>, Dispatcher<*>>()
        createDispatcherProviders()?.forEach {
            map[it.clazz] = it.dispatcher
        }
        map
    }
}
