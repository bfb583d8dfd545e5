/*
 * A function object that calls z(false) on each e it receives.
 */
package com.kwai.kmp.sdk.components.conan

import qw.e

internal object ConanLogExpParamBuilderCompanionJson : (e) -> Unit {
    override fun invoke(jsonBuilder: e) {
        jsonBuilder.z(false)
    }
}
