package com.kwai.yoda.kernel.bridge

/**
 * @desc Bridge Base Function Result
 */
open class BaseFunctionResult
