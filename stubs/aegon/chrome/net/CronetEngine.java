package aegon.chrome.net;

/**
 * Stand-in for the network engine's Cronet engine (the engine is native and no registry serves this
 * build of it). No engine is created here ({@code Aegon.getCronetEngine()} answers null), so this is
 * only the type its callers hold.
 */
public abstract class CronetEngine {
  public abstract void startNetLogToFile(String fileName, boolean logAll);

  public abstract void stopNetLog();
}
