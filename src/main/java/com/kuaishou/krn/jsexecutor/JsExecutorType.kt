package com.kuaishou.krn.jsexecutor

/** The JavaScript engines KRN can run a bundle on; UNKNOWN before one is chosen. */
enum class JsExecutorType {
  UNKNOWN,
  V8_JIT,
  V8_LITE
}
