/*
 * Supplies the PecanConfig used for KSK configuration through a single getter.
 */
package com.kwai.kop.pecan

/**
 * 用于提供KSK配置的Provider
 */
interface ConfigProvider {
  fun getConfig(): PecanConfig
}
