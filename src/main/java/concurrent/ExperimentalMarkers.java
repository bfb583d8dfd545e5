/*
 * Holds an empty static method carrying Kotlin's experimental standard-library annotations, marked
 * since 1.9.
 */
package concurrent;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;

public final class ExperimentalMarkers {

  @SinceKotlin(
          version = "1.9"
  )
  @ExperimentalStdlibApi
  public static void experimentalMarker() {
  }
}
