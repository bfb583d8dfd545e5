/*
 * Selects which bundle manager Kop forwards its calls to.
 */
package com.kwai.kop

enum class KopBundleManagerType {
  KXB,
  KSK
}
