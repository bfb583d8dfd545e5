/*
 * Produces KrnRequestListener instances on demand for callers needing one.
 */
package com.kuaishou.krn.listener

/**
 * @brief 创建一个 KrnRequestListener
 */
interface KrnRequestListenerFactory {
    fun createKrnRequestListener(): KrnRequestListener
}
