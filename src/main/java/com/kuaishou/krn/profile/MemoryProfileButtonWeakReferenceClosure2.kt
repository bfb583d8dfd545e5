/*
 * A no-argument function that returns the MemoryProfileButton it was built with, unchanged, on
 * every call.
 */
package com.kuaishou.krn.profile

import kotlin.jvm.internal.Lambda

internal class MemoryProfileButtonWeakReferenceClosure2(private val profileButton: MemoryProfileButton) :
    Lambda<MemoryProfileButton?>(0),
    () -> MemoryProfileButton? {
    override operator fun invoke(): MemoryProfileButton? {
        return profileButton
    }
}
