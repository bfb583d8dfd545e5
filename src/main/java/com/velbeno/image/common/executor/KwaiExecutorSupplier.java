/*
 * Fresco executor supplier that also provides an executor for Rx work.
 */
package com.velbeno.image.common.executor;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

public interface KwaiExecutorSupplier extends ExecutorSupplier {
  Executor forRxExecutor();
}
