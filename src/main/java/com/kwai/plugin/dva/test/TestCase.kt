/*
 * Contract for a switchable test hook: an isEnable flag, config and test.
 */
package com.kwai.plugin.dva.test

interface TestCase {

    var isEnable: Boolean

    fun config()
    fun test()
}
