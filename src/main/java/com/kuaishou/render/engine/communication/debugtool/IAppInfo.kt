/*
 * Declares an app-info contract: a current Activity that may be null, and a test-channel flag.
 */
package com.kuaishou.render.engine.communication.debugtool

import android.app.Activity

interface IAppInfo {
    fun getCurrentActivity(): Activity?
    fun isTestChannel(): Boolean
}
