/*
 * Declares typed lookups of switch values, each addressed by an optional project name and a key,
 * plus registration of change listeners.
 */
package com.kwai.middleware.azeroth.kwitch

import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Every getter's default body returns its defaultValue unchanged, and projectName defaults to
 * null, so an implementation that overrides nothing reports each key as unset: getIntValue with
 * only a key gives 0, getBooleanValue gives false, getStringValue gives null. The three observer
 * methods have no body and must be implemented; each takes the same key, Type and default as
 * getValue together with the listener, and listeners are called through onChanged with the key and
 * a nullable value.
 */
interface IKwaiSwitch {
  /**
   * 获取 int 类型的值
   */
  fun getIntValue(
      projectName: String? = null,
      key: String,
      defaultValue: Int = 0,
  ): Int = defaultValue

  /**
   * 获取 long 类型的值
   */
  fun getLongValue(
      projectName: String? = null,
      key: String,
      defaultValue: Long = 0,
  ): Long = defaultValue

  /**
   * 获取 boolean 类型的值
   */
  fun getBooleanValue(
      projectName: String? = null,
      key: String,
      defaultValue: Boolean = false,
  ): Boolean = defaultValue

  /**
   * 获取 string 类型的值
   */
  fun getStringValue(
      projectName: String? = null,
      key: String,
      defaultValue: String? = null,
  ): String? = defaultValue

  /**
   * returns type of manually defined object
   */
  fun <T> getValue(
      projectName: String? = null,
      key: String,
      typeOfT: Type,
      defaultValue: T?,
  ): T? = defaultValue

  /**
   * return type of JsonElement
   */
  fun getJsonElementValue(
      projectName: String? = null,
      key: String,
      defaultValue: JsonElement? = null,
  ): JsonElement? = defaultValue

  /**
   * 添加监听器，如果检测到key对应的配置发生变化，则回调
   */
  fun <T> addObserver(
      projectName: String? = null,
      key: String,
      typeOfT: Type,
      defaultValue: T? = null,
      listener: IKwaiSwitchValueChangeListener<T>,
  )

  /**
   * 移除监听器
   */
  fun <T> removeObserver(
      projectName: String? = null,
      key: String,
      typeOfT: Type,
      defaultValue: T? = null,
      listener: IKwaiSwitchValueChangeListener<T>,
  )

  /**
   * 是否已添加该监听器
   */
  fun <T> containerObserver(
      projectName: String? = null,
      key: String,
      typeOfT: Type,
      defaultValue: T? = null,
      listener: IKwaiSwitchValueChangeListener<T>,
  ): Boolean
}
