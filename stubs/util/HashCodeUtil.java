// Stand-in for the hash helper that KDS's request config imports under the obfuscated package
// `util`: the hash of several values together, as java.util.Arrays.hashCode gives it (nulls
// allowed).
package util;

import java.util.Arrays;

public final class HashCodeUtil {
  private HashCodeUtil() {}

  public static int hashCode(Object... values) {
    return Arrays.hashCode(values);
  }
}
