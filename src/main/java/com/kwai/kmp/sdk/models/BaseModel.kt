/*
 * Declares an empty class whose only method, test, does nothing.
 */
package com.kwai.kmp.sdk.models

class BaseModel {
    fun test() {

    }
}
