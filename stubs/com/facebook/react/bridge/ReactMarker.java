// Stand-in for the KRN fork's ReactMarker, which replaces React Native's class of the same name:
// React Native 0.70's marker listeners and log calls as React Native has them, and the fork's
// directional listeners, which hear each marker with the React instance (unique id) it belongs to,
// so that a page's load track keeps only its own instance's markers.
package com.facebook.react.bridge;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactMarker {

  public interface MarkerListener {
    void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey);
  }

  public interface FabricMarkerListener {
    void logFabricMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey, long timestamp);
  }

  /** Hears every marker with the unique id of the React instance that logged it. */
  public interface DirectionalMarkerListener {
    void directionalLogMarker(ReactMarkerConstants name, @Nullable String tag, int uniqueId);
  }

  private static final List<MarkerListener> sListeners = new CopyOnWriteArrayList<>();
  private static final List<FabricMarkerListener> sFabricMarkerListeners = new CopyOnWriteArrayList<>();
  private static final List<DirectionalMarkerListener> sDirectionalListeners = new CopyOnWriteArrayList<>();

  public static void addListener(MarkerListener listener) {
    if (!sListeners.contains(listener)) {
      sListeners.add(listener);
    }
  }

  public static void removeListener(MarkerListener listener) {
    sListeners.remove(listener);
  }

  public static void clearMarkerListeners() {
    sListeners.clear();
  }

  public static void addFabricListener(FabricMarkerListener listener) {
    if (!sFabricMarkerListeners.contains(listener)) {
      sFabricMarkerListeners.add(listener);
    }
  }

  public static void removeFabricListener(FabricMarkerListener listener) {
    sFabricMarkerListeners.remove(listener);
  }

  public static void clearFabricMarkerListeners() {
    sFabricMarkerListeners.clear();
  }

  public static void addDirectionalMarkerListener(DirectionalMarkerListener listener) {
    if (!sDirectionalListeners.contains(listener)) {
      sDirectionalListeners.add(listener);
    }
  }

  public static void removeDirectionalMarkerListener(DirectionalMarkerListener listener) {
    sDirectionalListeners.remove(listener);
  }

  public static void logFabricMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey, long timestamp) {
    for (FabricMarkerListener listener : sFabricMarkerListeners) {
      listener.logFabricMarker(name, tag, instanceKey, timestamp);
    }
  }

  public static void logFabricMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
    logFabricMarker(name, tag, instanceKey, SystemClock.uptimeMillis());
  }

  public static void logMarker(String name) {
    logMarker(name, (String) null);
  }

  public static void logMarker(String name, int instanceKey) {
    logMarker(name, null, instanceKey);
  }

  public static void logMarker(String name, @Nullable String tag) {
    logMarker(name, tag, 0);
  }

  public static void logMarker(String name, @Nullable String tag, int instanceKey) {
    logMarker(ReactMarkerConstants.valueOf(name), tag, instanceKey);
  }

  public static void logMarker(ReactMarkerConstants name) {
    logMarker(name, null, 0);
  }

  public static void logMarker(ReactMarkerConstants name, int instanceKey) {
    logMarker(name, null, instanceKey);
  }

  public static void logMarker(ReactMarkerConstants name, @Nullable String tag) {
    logMarker(name, tag, 0);
  }

  public static void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
    logFabricMarker(name, tag, instanceKey);
    for (MarkerListener listener : sListeners) {
      listener.logMarker(name, tag, instanceKey);
    }
  }

  /** A marker of the React instance {@code uniqueId}, for the directional listeners. */
  public static void logMarkerWithUniqueId(String name, @Nullable String tag, int uniqueId) {
    ReactMarkerConstants marker = ReactMarkerConstants.valueOf(name);
    for (DirectionalMarkerListener listener : sDirectionalListeners) {
      listener.directionalLogMarker(marker, tag, uniqueId);
    }
  }
}
