/*
 * Four private static helpers, each passing its two arguments unchanged to one static method of
 * class n and returning that result. Two take int operands and two take long operands. Their
 * annotations record availability since Kotlin 1.5, earlier experimental status under
 * ExperimentalUnsignedTypes, and inline-only use.
 */
package numeric;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.internal.InlineOnly;

import ku.n;

public final class UnsignedMathKt {
   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalUnsignedTypes.class}
   )
   @InlineOnly
   private static int divideUnsignedInt(int a, int b) {
      // The result is whatever n.b returns; no conversion or sign handling happens here.
      return n.b(a, b);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalUnsignedTypes.class}
   )
   @InlineOnly
   private static long divideUnsignedLong(long a, long b) {
      return n.j(a, b);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalUnsignedTypes.class}
   )
   @InlineOnly
   private static int remainderUnsignedInt(int a, int b) {
      return n.n(a, b);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalUnsignedTypes.class}
   )
   @InlineOnly
   private static long remainderUnsignedLong(long a, long b) {
      return n.v(a, b);
   }
}
