/*
 * Lifecycle observer base that holds its target only through a soft reference.
 */
package com.kwai.library.kwaiplayerkit.framework.utils

import androidx.lifecycle.DefaultLifecycleObserver
import java.lang.ref.SoftReference

open class NonLeakLifecycleObserver<T> constructor(obj: T) : DefaultLifecycleObserver {

    /**
     * get() may return null once the referent is cleared.
     */
    var mReference: SoftReference<T>
        private set

    init {
        mReference = SoftReference(obj)
    }
}
