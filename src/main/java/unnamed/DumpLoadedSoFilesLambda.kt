/*
 * Line callback that logs each line containing the filename and sets the shared flag; nothing here
 * resets it to false.
 */
package unnamed

import android.util.Log
import kotlin.jvm.internal.Ref

class DumpLoadedSoFilesLambda(
  private val filename: String,
  private val find: Ref.BooleanRef,
) : Function1<String, Unit> {
  override fun invoke(line: String) {
    if (line.contains(filename)) {
      Log.d("SoScanner", "Loaded SO: $line")
      find.element = true
    }
  }
}
