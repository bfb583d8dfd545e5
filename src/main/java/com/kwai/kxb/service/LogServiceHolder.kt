/*
 * Global holder for the log provider; build() must run before logServiceProvider is read, or the
 * lateinit access throws.
 */
package com.kwai.kxb.service

object LogServiceHolder {
  lateinit var logServiceProvider: LogServiceProvider

  class LogServiceProviderBuilder {
    private var logServiceProvider: LogServiceProvider? = null

    fun withLogServiceProvider(logServiceProvider: LogServiceProvider) = apply {
      this.logServiceProvider = logServiceProvider
    }

    fun build() {
      // With no provider supplied, the default provider is installed.
      LogServiceHolder.logServiceProvider = logServiceProvider ?: DefaultLogServiceProvider()
    }

    class DefaultLogServiceProvider : LogServiceProvider {
      override fun get(): Logger2 {
        // Each get() call creates a new DefaultLoggerService.
        return DefaultLoggerService()
      }
    }
  }
}
