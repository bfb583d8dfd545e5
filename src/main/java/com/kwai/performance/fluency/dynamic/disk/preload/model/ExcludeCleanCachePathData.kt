/*
 * Groups eight path maps, each starting as an empty HashMap so no field is null. Their value types
 * match the ConnectionWaiter subclasses in the manager package.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

class ExcludeCleanCachePathData {

  var globalWhitelist: Map<String, List<String>> = HashMap()

  var peopleWhitelist: Map<String, List<String>> = HashMap()

  var customWhitelist: Map<String, KwaiDDCKeepPathData> = HashMap()

  var whitelist: Map<String, Map<String, List<String>>> = HashMap()

  var activity: Map<String, Long> = HashMap()

  var used: Map<String, KwaiDDCUsedPathData> = HashMap()

  var matched: Map<String, Map<String, Long>> = HashMap()

  var outOfControl: Map<String, Long> = HashMap()

}
