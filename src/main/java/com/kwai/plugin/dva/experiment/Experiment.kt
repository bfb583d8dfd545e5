package com.kwai.plugin.dva.experiment

/**
 * 实验性代码标记
 *
 * 注意，[Experiment]只保留在源码中，运行时无法获取。
 *
 * @param desc 对这种实验性策略的描述
 * @param expirationDate 到期时间
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Experiment(val desc: String, val expirationDate: String)
