/*
 * Collects an optional logger, tracker, accessor and context through chained setters, then build
 * passes the current values into a PrivacyConfiguration.
 */
package com.kwai.privacykit.intercept.config

class PrivacyConfigurationBuilder {
    /**
     * A field that is never set stays null and reaches the configuration as null.
     */
    private var logger: PrivacyLogger? = null
    private var tracker: PrivacyTracker? = null
    private var accessor: PrivacyAccessor? = null
    private var context: PrivacyContext? = null

    fun withLogger(logger: PrivacyLogger): PrivacyConfigurationBuilder {
        this.logger = logger
        return this
    }

    fun withTracker(tracker: PrivacyTracker): PrivacyConfigurationBuilder {
        this.tracker = tracker
        return this
    }

    fun withAccessor(accessor: PrivacyAccessor): PrivacyConfigurationBuilder {
        this.accessor = accessor
        return this
    }

    fun withContext(context: PrivacyContext): PrivacyConfigurationBuilder {
        this.context = context
        return this
    }

    /**
     * Each call makes a new configuration from the values set so far; a second call to a setter
     * replaces the earlier value.
     */
    fun build(): PrivacyConfiguration {
        return PrivacyConfiguration(logger, tracker, accessor, context)
    }
}
