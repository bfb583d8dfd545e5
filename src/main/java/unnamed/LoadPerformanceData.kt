/*
 * Timing record for one library load; ZipLibraryLoader writes the system-load cost through
 * setSystemLoadCostMs after each attempt.
 */
package unnamed

data class LoadPerformanceData(
  var soName: String,
  var pluginName: String?,
  var totalCostMs: Long,
  var decompressionCostMs: Long,
  private var systemLoadCostMs: Long,
  var didDecompress: Boolean,
) {
  fun setSystemLoadCostMs(costMs: Long) {
    systemLoadCostMs = costMs
  }
}
