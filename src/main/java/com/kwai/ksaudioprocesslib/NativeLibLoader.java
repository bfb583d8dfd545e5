/*
 * Loads the audio processing native libraries after checking that the requested SDK version
 * matches the bundled library version in its first two dot-separated parts. loadLibraries
 * delegates here with mustInstallDl set to false. A mismatch throws RuntimeException before any
 * library is loaded, and all loading goes through the caller-supplied LibraryLoader.
 */
package com.kwai.ksaudioprocesslib;

public class NativeLibLoader {

  static {
    new LibraryLoader() {
      @Override
      public void loadLibrary(String name) {
        System.loadLibrary(name);
      }
    };
  }

  public interface LibraryLoader {
    void loadLibrary(String name);
  }

  public static void loadLibraries(String sdkVersion, LibraryLoader extraLibraryLoader) {
    loadLibrariesWithVersion(sdkVersion, false, extraLibraryLoader);
  }

  public static void loadLibrariesWithVersion(String sdkVersion, boolean mustInstallDl, LibraryLoader extraLibraryLoader) {
    String libraryVersion = "v5.17.2.18";
    // a missing or empty requested version is rejected as well
    boolean versionMatches = false;
    if (sdkVersion != null && !sdkVersion.isEmpty()) {
      // Only the first two parts are compared: "v5.17.0" splits to [v5, 17, 0] and matches [v5,
      // 17, 2, 18], while "5.17" fails because "5" differs from "v5".
      String[] requestVersion = sdkVersion.split("\\.");
      String[] libraryVersionParts = libraryVersion.split("\\.");
      if ((requestVersion.length >= 2) && (libraryVersionParts.length >= 2) && requestVersion[0].equals(libraryVersionParts[0]) && requestVersion[1].equals(libraryVersionParts[1])) {
        versionMatches = true;
      }
    }
    if (!versionMatches) {
      throw new RuntimeException("Wrong AudioProcessor version. Contact library's owner. " +
              "Check if AudioProcessor's commit matches AudioProcessor's. " +
              "distributed version: " + libraryVersion + "+, " +
              "requested version: " + sdkVersion);
    }

    // extraLibraryLoader must be non-null, or this call throws NullPointerException after the
    // version check passes.
    extraLibraryLoader.loadLibrary("ksaudioprocesslib");
    // The two extra libraries load only when mustInstallDl is true, after the base library and in
    // this order.
    if (mustInstallDl) {
      extraLibraryLoader.loadLibrary("tensorflow-lite");
      extraLibraryLoader.loadLibrary("ksaudioprocesslib-dl");
    }
  }
}
