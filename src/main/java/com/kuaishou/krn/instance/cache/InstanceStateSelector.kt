/*
 * Maps a KrnReactInstance to its state as a comparable sort key, unless a patch hook supplies the
 * key instead.
 */
package com.kuaishou.krn.instance.cache

import com.kuaishou.krn.instance.KrnReactInstance
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object InstanceStateSelector : (KrnReactInstance) -> Comparable<*>? {
    override fun invoke(instance: KrnReactInstance): Comparable<*>? {
        val result = PatchProxy.applyOneRefs(instance, this, InstanceStateSelector::class.java, "1")
        // Any result other than the sentinel class is a key supplied by the hook.
        if (result != PatchProxyResult::class.java) {
            return result as Comparable<*>?
        }
        return instance.state
    }
}
