package aegon.chrome.net;

/**
 * Stand-in for the network engine's Cronet request statistics (the engine is native and no registry
 * serves this build of it). No request runs on the engine here, so none is ever reported.
 */
public abstract class RequestFinishedInfo {
  /** The timings of one finished request. */
  public abstract static class Metrics {}
}
