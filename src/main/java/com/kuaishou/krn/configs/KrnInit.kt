/*
 * Declares a single init hook that receives a bundle id string.
 */
package com.kuaishou.krn.configs

interface KrnInit {
  fun init(bundleId: String)
}
