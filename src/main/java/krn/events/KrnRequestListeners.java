/*
 * Static helpers that hand request lifecycle events to a KrnRequestListener. Five of them forward:
 * notifyEngineReady, notifyEngineStart, notifyJsPageSuccess, notifyJsPageError and
 * notifyPageCreated each make one listener call, pass on at most one argument and drop the
 * timestamps. Every other method has an empty body and does nothing with its arguments.
 */
package krn.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.krn.funnel.FmpTime;
import com.kuaishou.krn.funnel.FunnelTime;
import com.kuaishou.krn.funnel.LcpTime;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.PageRenderInfo;

/**
 * 用于将KrnRequestListener事件进行分发.
 */
public final class KrnRequestListeners {

  /**
   * Empty body. Neither this method nor notifyLoadEnd reaches the listener, so a caller gets no
   * callback for load start or load end.
   */
  public static void notifyLoadStart(KrnRequestListener listener) {
    // eat up
  }

  public static void notifyLoadEnd(KrnRequestListener listener) {
    // eat up
  }

  public static void notifyEngineReady(
      KrnRequestListener listener,
      long startTime,
      @Nullable Throwable throwable) {
    // Only startTime is passed on. The throwable is dropped, so the listener gets the same call
    // whether or not an error was given. The listener is dereferenced without a check, so it must
    // be non-null here.
    listener.onEngineReady(startTime);
  }

  public static void notifyEngineStart(
      KrnRequestListener listener,
      long startTime,
      long endTime) {
    // onEngineStart takes no arguments, so both startTime and endTime stop here.
    listener.onEngineStart();
  }

  public static void notifyEngineError(
      KrnRequestListener listener,
      @NonNull Throwable throwable) {
    // eat up
  }

  public static void notifyJsPageSuccess(KrnRequestListener listener, long endTime) {
    listener.onJSPageSuccess();
  }

  public static void notifyJsPageError(KrnRequestListener listener, long endTime,
      @NonNull Throwable throwable) {
    // The throwable goes through unchanged. endTime is dropped, as it is in notifyJsPageSuccess.
    listener.onJSPageError(throwable);
  }

  public static void notifyPageCreated(KrnRequestListener listener,
      @NonNull LaunchModel launchModel,
      long startTime, long endTime) {
    // Only the launch model is forwarded; startTime and endTime are not.
    listener.onPageCreated(launchModel);
  }

  public static void notifyFunnelTime(KrnRequestListener listener, FunnelTime funnelTime) {
    // eat up
  }

  @Deprecated
  public static void notifyFirstRender(KrnRequestListener listener, long startTime) {
    // eat up
  }

  @Deprecated
  public static void notifyPageReady(KrnRequestListener listener) {
    // eat up
  }

  @Deprecated
  public static void notifyPageFailed(KrnRequestListener listener, @NonNull Throwable throwable) {
    // eat up
  }

  /**
   * From here to the end every notify method is empty. These events, deprecated or not, never
   * reach the listener, and a null listener causes no error.
   */
  public static void notifyPageStop(KrnRequestListener listener) {
  }

  public static void notifyProgress(KrnRequestListener listener, long progress) {
  }

  public static void notifyRange(KrnRequestListener listener, long current, long max) {
  }

  public static void notifyTimeout(KrnRequestListener listener, long timeoutMS) {
  }

  public static void notifyCancel(KrnRequestListener listener) {
  }

  public static void notifyReload(KrnRequestListener listener) {
  }

  @Deprecated
  public static void notifyLaunch(KrnRequestListener listener, @NonNull LaunchModel launchModel) {
  }

  public static void notifyResume(KrnRequestListener listener) {
  }

  public static void notifyPause(KrnRequestListener listener) {
  }

  public static void notifyPageVisible(KrnRequestListener listener) {
  }

  @Deprecated
  public static void notifyPageHidden(KrnRequestListener listener) {
  }

  public static void notifyRenderInfo(KrnRequestListener listener,
      @NonNull PageRenderInfo renderInfo) {

  }

  public static void notifyRenderDone(KrnRequestListener listener) {

  }

  public static void notifyPaintTimes(KrnRequestListener listener, LcpTime lcpTime,
      FmpTime fmpTime, long triggerCostMs) {

  }
}
