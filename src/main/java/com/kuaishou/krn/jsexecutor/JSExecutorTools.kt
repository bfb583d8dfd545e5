package com.kuaishou.krn.jsexecutor

import com.facebook.react.bridge.JavaScriptExecutor
import com.kuaishou.krn.instance.BaseJsExecutorType

/**
 * Between the engine a KRN config asks for (BaseJsExecutorType.Type) and the engine an executor
 * is (JavaScriptExecutor.Type): V8 with its JIT is the fork's V8 executor, the lite V8 its V8 lite
 * executor.
 */
object JSExecutorTools {

  @JvmStatic
  fun getType(type: BaseJsExecutorType.Type): JavaScriptExecutor.Type {
    return when (type) {
      BaseJsExecutorType.Type.V8_JIT -> JavaScriptExecutor.Type.V8
      BaseJsExecutorType.Type.V8_LITE -> JavaScriptExecutor.Type.V8_LITE
    }
  }

  /** Whether an executor of type [executorType] is the engine [type] asks for. */
  @JvmStatic
  fun equals(type: BaseJsExecutorType.Type?, executorType: JavaScriptExecutor.Type?): Boolean {
    return type != null && executorType != null && getType(type) == executorType
  }
}
