/*
 * Carries an optional AndroidX Fragment, null until a caller assigns one.
 */
package com.kwai.kmp.sdk.platform

import androidx.fragment.app.Fragment

class PlatformComponent {
    var nativeFragment: Fragment? = null
}
