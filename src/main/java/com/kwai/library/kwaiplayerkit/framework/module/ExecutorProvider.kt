/*
 * Pairs a class with an implementation held as Any, which is not checked against T.
 */
package com.kwai.library.kwaiplayerkit.framework.module

class ExecutorProvider<T : Any>(val clazz: Class<T>, val impl: Any)
