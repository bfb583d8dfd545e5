/*
 * Source-only annotation naming a bundle row's states: normal or deleted.
 */
package com.kwai.kxb.storage

@Retention(AnnotationRetention.SOURCE)
annotation class BundleState {
    companion object {
        const val NORMAL = 0
        const val DELETED = 1
    }
}
