package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * Timer tick handler; the Long tick value is unused, only its arrival triggers the check.
 */
object YodaCodeCacheManagerCheckImportantClosure : Consumer<Long> {
    override fun accept(t: Long?) {
        if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerCheckImportantClosure::class.java, "1")) {
            return
        }
        YodaLogcat.d("YodaCodeCache", "checkImportant() start to work")
        // Skips the check unless the manager reports idle, so regeneration does not compete with
        // active work; a later idle onPageFinished calls checkImportant again.
        if (!YodaCodeCacheManager.mImportantCacheChecked && YodaCodeCacheManager.isIdleState()) {
            YodaCodeCacheManager.mImportantCacheChecked = true
            YodaCodeCacheManager.checkImportantCodeCache()
        }
    }
}
