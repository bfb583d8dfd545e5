/*
 * Open base type that every event passed to the message bus must extend.
 */
package com.kwai.middleware.skywalker.bus

open class BaseMessageEvent
