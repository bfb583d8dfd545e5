package com.kwai.kmp.sdk.framework.collection

/**
 * 双向链表节点
 */

internal data class Node<T>(
    var data: T,
    var prev: Node<T>? = null,
    var next: Node<T>? = null
)
