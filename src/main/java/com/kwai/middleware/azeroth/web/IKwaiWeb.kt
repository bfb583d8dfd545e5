/*
 * Contract for web components that expose a shared BaseKwaiWebFunction.
 */
package com.kwai.middleware.azeroth.web

import com.kwai.middleware.azeroth.web.function.BaseKwaiWebFunction

/**
 * Kwai Web Interface Definition
 */
interface IKwaiWeb {

    fun getCommonFunction(): BaseKwaiWebFunction
}
