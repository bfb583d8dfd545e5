/*
 * Supplies a ready KopConfig on demand through one get() method.
 */
package com.kwai.kop

interface KopConfigProvider {
    fun get(): KopConfig
}
