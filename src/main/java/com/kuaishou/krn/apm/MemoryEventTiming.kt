package com.kuaishou.krn.apm

/**
 * When a memory sample of a KRN page is taken: the page created, the engine (bridge) started, its
 * script run started and ended, its content first shown, the page paused, or a devtools request.
 * The JS engine's own memory report is asked for with this timing.
 */
enum class MemoryEventTiming {
  ON_CREATE,
  BRIDGE_INIT,
  RUN_JS_BUNDLE_START,
  RUN_JS_BUNDLE_END,
  CONTENT_APPEARED,
  PAUSE,
  DEVTOOLS
}
