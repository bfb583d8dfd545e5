/*
 * Base callback with three empty hooks; subclasses override only the ones they need.
 */
package com.kwai.yoda.cache

abstract class XCacheCallBack {
  open fun start() {
  }

  open fun end() {
  }

  open fun prepareUaJar() {
  }
}
