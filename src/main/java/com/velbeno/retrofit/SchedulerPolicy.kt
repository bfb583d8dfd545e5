package com.velbeno.retrofit

/** On which scheduler a Retrofit call's answer arrives. */
enum class SchedulerPolicy {
  /** The network scheduler and then the main thread. */
  DEFAULT,

  /** The scheduler the call was made on, untouched. */
  ORIGINAL_SCHEDULER
}
