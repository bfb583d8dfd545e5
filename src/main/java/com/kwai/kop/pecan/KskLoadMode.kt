/*
 * Names four load modes; their declared order sets ordinals 0 to 3.
 */
package com.kwai.kop.pecan

enum class KskLoadMode {
    LOCAL_ONLY,
    LOCAL_FIRST,
    AIR_ONLY,
    AIR_FIRST
}
