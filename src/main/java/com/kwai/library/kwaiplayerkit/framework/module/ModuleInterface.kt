/*
 * A session listener with create, reset and destroy lifecycle hooks, all empty by default.
 */
package com.kwai.library.kwaiplayerkit.framework.module

import com.kwai.library.kwaiplayerkit.framework.session.SessionListener

interface ModuleInterface : SessionListener {

    fun onModuleCreate() {
    }

    fun onModuleReset() {
    }

    fun onModuleDestroy() {
    }
}
