package com.kwai.kop.model

/** A sub-bundle of a [KopMockBundle]. */
class KopMockSubBundle {
  var name: String = ""
  var urls: List<String> = listOf()
  var md5: String = ""
  var downloadMode: KopSubDownloadMode = KopSubDownloadMode.ON_DEMAND
}
