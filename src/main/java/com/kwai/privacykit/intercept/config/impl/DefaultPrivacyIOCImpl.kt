/*
 * Forwards every privacy accessor, logger, tracker and context call to delegates made by the
 * PrivacyConfigFactory that Singleton.get returns. Each delegate is built lazily on its first use
 * and then cached. If the factory lookup or its create method yields null at that moment, the
 * delegate stays null for the object's lifetime. With a null delegate, value-returning calls give
 * null, logging and tracking do nothing, and some context members fall back to false or the
 * interface defaults.
 */
package com.kwai.privacykit.intercept.config.impl

import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback
import com.kwai.privacykit.intercept.config.PrivacyAccessor
import com.kwai.privacykit.intercept.config.PrivacyConfigFactory
import com.kwai.privacykit.intercept.config.PrivacyContext
import com.kwai.privacykit.intercept.config.PrivacyLogger
import com.kwai.privacykit.intercept.config.PrivacyTracker
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo
import com.velbeno.utility.singleton.Singleton

/**
 * 真正IOC持有者
 */
object DefaultPrivacyIOCImpl : PrivacyAccessor, PrivacyLogger, PrivacyTracker, PrivacyContext {
  /**
   * lazy uses its default synchronized mode, so createAccessor runs at most once even when threads
   * race. A null result is cached as well.
   */
  private val mIocAccessor: PrivacyAccessor? by lazy {
    Singleton.get(PrivacyConfigFactory::class.java)?.createAccessor()
  }

  private val mIocLogger: PrivacyLogger? by lazy {
    Singleton.get(PrivacyConfigFactory::class.java)?.createLogger()
  }

  private val mIocTracker: PrivacyTracker? by lazy {
    Singleton.get(PrivacyConfigFactory::class.java)?.createTracker()
  }

  private val mIocContext: PrivacyContext? by lazy {
    Singleton.get(PrivacyConfigFactory::class.java)?.createContext()
  }

  override fun getExecuteCallback(funName: String): PrivacyExecuteCallback? {
    return mIocAccessor?.getExecuteCallback(funName)
  }

  /**
   * Null here means no accessor exists or the accessor returned null, which callers can tell apart
   * from false.
   */
  override fun shouldForceIntercept(funName: String): Boolean? {
    return mIocAccessor?.shouldForceIntercept(funName)
  }

  override fun d(tag: String, msg: String) {
    mIocLogger?.d(tag, msg)
  }

  override fun v(tag: String, msg: String) {
    mIocLogger?.v(tag, msg)
  }

  override fun i(tag: String, msg: String) {
    mIocLogger?.i(tag, msg)
  }

  override fun e(tag: String, msg: String, e: Throwable?) {
    mIocLogger?.e(tag, msg, e)
  }

  override fun trackByteCodeIntercept(
    permission: String?,
    function: String?,
    isIntercept: Boolean,
    isLimitedIntercept: Boolean,
    isForceIntercept: Boolean,
    condition: String?,
    result: LimiterAcquireInfo?
  ) {
    mIocTracker?.trackByteCodeIntercept(
      permission,
      function,
      isIntercept,
      isLimitedIntercept,
      isForceIntercept,
      condition,
      result
    )
  }

  /**
   * With no context, the license counts as not agreed.
   */
  override val isAgreedPrivacyLicense: Boolean
    get() = mIocContext?.isAgreedPrivacyLicense ?: false

  override fun isHintWhiteList(
    permission: String,
    function: String,
    condition: String,
    allowExecute: Boolean
  ): Boolean? {
    return mIocContext?.isHintWhiteList(permission, function, condition, allowExecute)
  }


  override fun runOnWorkThread(runnable: Runnable, delayMillis: Long) {
    // Without a context, the interface's default implementation runs instead.
    if (mIocContext != null) {
      mIocContext?.runOnWorkThread(runnable, delayMillis)
    } else {
      super.runOnWorkThread(runnable, delayMillis)
    }
  }

  /**
   * For example, with no context the getter returns super.isLimiterEnable.
   */
  override val isLimiterEnable: Boolean
    get() = mIocContext?.isLimiterEnable ?: super.isLimiterEnable

  override val limiterStoreInterval: Long
    get() = mIocContext?.limiterStoreInterval ?: super.limiterStoreInterval

  /**
   * With no context this returns null, not def.
   */
  override fun getStringFromSp(key: String, def: String?): String? {
    return mIocContext?.getStringFromSp(key, def)
  }

  /**
   * With no context the data is silently dropped.
   */
  override fun saveStringToSp(key: String, data: String?) {
    mIocContext?.saveStringToSp(key, data)
  }
}
