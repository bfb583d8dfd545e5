/*
 * Two empty static methods marked SinceKotlin 1.2; calling either does nothing.
 */
package numeric;

import kotlin.SinceKotlin;

public class CompatibilityStubsKt {

   @SinceKotlin(version = "1.2")
   public static void placeholderOne() {
   }

   @SinceKotlin(version = "1.2")
   public static void placeholderTwo() {
   }
}
