/*
 * Result of a permission request, holding the permission name, whether it was granted and whether
 * a rationale should be shown; both flags default to false.
 */
package com.kwai.middleware.azeroth.ui

import com.kwai.robust.PatchProxy

class KwaiPermission {
    @JvmField
    var shouldShowRequestPermissionRationale = false

    @JvmField
    var name: String = ""

    @JvmField
    var granted = false

    constructor() {
        if (PatchProxy.applyVoid(this, KwaiPermission::class.java, "1")) {
            return
        }

        name = ""
    }

    constructor(name: String, granted: Boolean) {
        this.name = name
        this.granted = granted
    }
}
