/*
 * Uses the base behaviour unchanged, including its ignored suicide callback.
 */
package com.kwai.android.register.processor.impl

internal class MainProcessProcessorImpl : BaseProcessProcessorImpl()
