/*
 * Lets a switch take its values from another switch of the same type.
 */
package com.kwai.yoda.switchConfig

/**
 *  可以随观测值变化而变化的开关类型
 */
interface ObservableSwitch<T: ObservableSwitch<T>> {
    fun initFrom(other: T)

    fun copyFrom(other: T)
}
