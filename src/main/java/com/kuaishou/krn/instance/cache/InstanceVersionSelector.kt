/*
 * Maps a KrnReactInstance to its bundle version code as a comparable key, unless a patch hook
 * returns one first.
 */
package com.kuaishou.krn.instance.cache

import com.kuaishou.krn.instance.KrnReactInstance
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object InstanceVersionSelector : (KrnReactInstance) -> Comparable<*>? {
    override fun invoke(instance: KrnReactInstance): Comparable<*>? {
        val result = PatchProxy.applyOneRefs(instance, this, InstanceVersionSelector::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Comparable<*>?
        }
        // A missing bundleMeta or version code yields 0, so such instances compare as version 0.
        return instance.bundleMeta?.versionCode ?: 0
    }
}
