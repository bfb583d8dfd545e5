/*
 * A test case whose test() throws a RuntimeException when enabled; config does nothing.
 */
package com.kwai.plugin.dva.test

abstract class InnerInstallWorkFailTestCase : TestCase {

    final override fun config() {
    }

    final override fun test() {
        if (isEnable) {
            throw RuntimeException("testInnerInstallWorkFail")
        }
    }
}
