// Stand-in for the KRN fork's native CityHash binding: KRN hashes a bundle's script path into the
// key of its code cache entry. The native library does not load here; a 32-bit FNV-1a hash of the
// string's UTF-8 bytes gives the same kind of stable key.
package com.facebook.base.cityhash;

import java.nio.charset.StandardCharsets;

public final class CityHash {
  private CityHash() {}

  public static int jniCityHash32(String s) {
    int h = 0x811c9dc5;
    for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
      h ^= (b & 0xff);
      h *= 0x01000193;
    }
    return h;
  }
}
