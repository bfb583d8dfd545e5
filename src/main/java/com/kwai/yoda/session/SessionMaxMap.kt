/*
 * Insertion-ordered map that drops its oldest session whenever a put pushes the size past ten, for
 * example on the eleventh.
 */
package com.kwai.yoda.session

class SessionMaxMap : LinkedHashMap<String, ContainerSession>() {
    companion object {
        private const val MAX_COUNT = 10
    }

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ContainerSession>?): Boolean {
        return size > MAX_COUNT
    }
}
