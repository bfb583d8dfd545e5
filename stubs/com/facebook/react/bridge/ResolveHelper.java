// Stand-in for the KRN fork of React Native: the default body of its Promise's resolveNew(key,
// value), which the prebuilt react-native aar's Promise doesn't have. It resolves the promise
// with a map holding the value under the key.
package com.facebook.react.bridge;

public final class ResolveHelper {
  private ResolveHelper() {}

  public static void handleResolve(Promise promise, String key, Boolean value) {
    WritableMap map = new JavaOnlyMap();
    if (value == null) {
      map.putNull(key);
    } else {
      map.putBoolean(key, value);
    }
    promise.resolve(map);
  }
}
