/*
 * Pairs a listener class with the dispatcher that serves it, which starts empty by default.
 */
package com.kwai.library.kwaiplayerkit.framework.module

class DispatcherProvider<T : Any>(val clazz: Class<T>, val dispatcher: Dispatcher<T> = Dispatcher())
