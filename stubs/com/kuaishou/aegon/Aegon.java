package com.kuaishou.aegon;

import android.content.Context;

import aegon.chrome.net.CronetEngine;

/**
 * Stand-in for the native network engine (no registry serves it). Initializing records that it was
 * initialized and loads nothing; no Cronet engine exists, so requests go through OkHttp as they do
 * when the engine is off. Debug mode, app state and statistics listeners only concern the native
 * engine, so the stand-in takes them and does nothing with them.
 */
public final class Aegon {
  private static volatile boolean sInitialized;

  private Aegon() {}

  /** How the engine's native libraries are loaded; the stand-in has none to load. */
  public abstract static class LibraryLoader {
    public abstract void loadLibrary(String libName);
  }

  public static void initialize(Context context, String configJson, String storagePath, LibraryLoader loader) {
    sInitialized = true;
  }

  /** The fourth argument and the flag are kept for the callers' form; the stand-in reads neither. */
  public static void initialize(Context context, String configJson, String storagePath, String reserved,
      LibraryLoader loader, boolean reservedFlag) {
    initialize(context, configJson, storagePath, loader);
  }

  public static boolean isInitialized() {
    return sInitialized;
  }

  public static void setDebug(boolean debug) {}

  /** No Cronet engine is built by the stand-in. */
  public static CronetEngine getCronetEngine() {
    return null;
  }

  public static void addLogger(AegonLogger logger) {}

  /** The engine learns the public address from its server; without it none is known. */
  public static String getPublicIP() {
    return "";
  }

  public static void onBackground() {}

  public static void onForeground() {}
}
