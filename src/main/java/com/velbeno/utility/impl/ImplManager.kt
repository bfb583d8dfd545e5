package com.velbeno.utility.impl

import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of implementations that a module looks up by its interface (its class, or the id the
 * callers use for it). The program registers a factory with [register]; [create] answers a new
 * instance from it, or null when nothing is registered.
 */
object ImplManager {
  private val factoriesById = ConcurrentHashMap<Int, () -> Any>()
  private val factoriesByClass = ConcurrentHashMap<Class<*>, () -> Any>()

  @JvmStatic
  fun register(id: Int, factory: () -> Any) {
    factoriesById[id] = factory
  }

  @JvmStatic
  fun <T : Any> register(clazz: Class<T>, factory: () -> T) {
    factoriesByClass[clazz] = factory
  }

  @JvmStatic
  fun create(id: Int): Any? = factoriesById[id]?.invoke()

  @JvmStatic
  fun <T> create(clazz: Class<T>): T? = factoriesByClass[clazz]?.invoke()?.let { clazz.cast(it) }

  inline fun <reified T> create(): T =
    create(T::class.java) ?: throw IllegalStateException("no implementation of ${T::class.java.name}")

  @Suppress("UNCHECKED_CAST")
  @JvmName("createTyped")
  inline fun <reified T> create(id: Int): T? = create(id) as T?
}
