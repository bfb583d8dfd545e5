package com.kwai.performance.fluency.shared.disk

import java.io.File

/**
 * 用来过滤文件，由使用方实现
 */
interface IFileFilter {
    /**
     * @param dir 需要查找的目录
     * @param bizType 用来区分不同的业务
     * @param fileFilterCustomArg 用来传递自定义参数
     * @return true: 不查找此目录
     */
    fun match(dir: File, bizType: String?, fileFilterCustomArg: String?): Boolean

    /**
     * @param file 需要过滤的文件
     * @param bizType 用来区分不同的业务
     * @param fileFilterCustomArg 用来传递自定义参数
     * @return true：需要
     */
    fun filter(file: File, bizType: String?, fileFilterCustomArg: String?): Boolean
}
