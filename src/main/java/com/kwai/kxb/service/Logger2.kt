package com.kwai.kxb.service

/**
 * Logger2:
 *
 * 日志接口，提供 i、w 方法，不指定 tag 时使用 "kxb"
 *
 */
interface Logger2 {

  /**
   * 打印日志
   * @param msg 日志内容
   * @param e 异常
   */
  fun i(msg: String, e: Throwable? = null) {
    // Single-message calls resolve here, because the tagged overload needs msg as a second
    // argument.
    i("kxb", msg, e)
  }

  /**
   * 打印日志
   * @param tag tag
   * @param msg 日志内容
   * @param e 异常
   */
  fun i(tag: String = "kxb", msg: String, e: Throwable? = null)

  /**
   * 打印日志
   * @param tag tag
   * @param msg 日志内容
   * @param e 异常
   */
  fun w(tag: String, msg: String, e: Throwable?)

  /**
   * 打印日志
   * @param msg 日志内容
   * @param e 异常
   */
  fun w(msg: String, e: Throwable? = null) {
    // Fills in the "kxb" tag because the tagged w overload has no defaults.
    w("kxb", msg, e)
  }
}
