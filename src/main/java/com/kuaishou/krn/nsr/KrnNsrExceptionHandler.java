/*
 * Reports exceptions from NSR rendering as a krn_native_exception custom event. The event carries
 * the KrnContext captured at construction and the exception's stack trace text.
 */
package com.kuaishou.krn.nsr;

import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.model.KrnLogCommonParams;
import com.kuaishou.krn.utils.ExceptionUtilsKt;

import java.lang.ref.WeakReference;

import nsrcommon.NsrExceptionHandler;

/**
 * Nsr 异常监控上报：krn_native_exception
 */
public class KrnNsrExceptionHandler implements NsrExceptionHandler {

  /** 异常上报监控：krn_native_exception */
  @Override
  public void handleException(Exception e) {
    KrnEventLogger.INSTANCE.logCustomEvent(
        "krn_native_exception",
        new KrnLogCommonParams(mKrnContextWeakReference.get(), ExceptionUtilsKt.printStackTrace(e)));
  }

  /**
   * Held weakly so the handler does not keep the page context reachable; get() yields null once
   * the context has been collected.
   */
  private WeakReference<KrnContext> mKrnContextWeakReference;

  public KrnNsrExceptionHandler(KrnContext krnContext) {
    mKrnContextWeakReference = new WeakReference<>(krnContext);
  }
}
