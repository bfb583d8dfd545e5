package tc;

import android.content.Context;

/**
 * Stand-in for the native library loader the traffic config and the network engine load their
 * libraries with (the library's own name is obfuscated and no registry serves it): it loads
 * through System.loadLibrary, which finds the library in the app's native library directory. A
 * library whose natives the Java stand-ins in stubs/ carry (snow: the traffic config's SnowEngine)
 * has nothing to load.
 */
public final class NativeLibraryLoader {
  private static final Loader LOADER = new Loader();

  private NativeLibraryLoader() {}

  public static Loader getInstance() {
    return LOADER;
  }

  public static void loadLibrary(Context context, String libName) {
    LOADER.loadLibrary(context, libName);
  }

  public static final class Loader {
    public void loadLibrary(Context context, String libName) {
      if ("snow".equals(libName)) {
        return;
      }
      System.loadLibrary(libName);
    }
  }
}
