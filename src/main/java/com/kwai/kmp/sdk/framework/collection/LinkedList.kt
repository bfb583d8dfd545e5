/*
 * Keeps a doubly linked chain of Node objects with head and tail references and a node count, so
 * both ends are reached directly and index lookups walk from whichever end is nearer. Every
 * mutating method relinks the prev and next fields around the change, moves head or tail when an
 * end changes, and adjusts count. getSize, isEmpty, the bounds checks and the size of toArray's
 * result all rely on count matching the chain length. Index-based methods check bounds and then
 * call getNode, while value-based methods compare elements with == starting from head.
 */
package com.kwai.kmp.sdk.framework.collection

import java.util.NoSuchElementException

class LinkedList<T> : Iterable<T> {

    /**
     * First node, or null when empty; every removal path clears head and tail together, so both
     * are null or both are set.
     */
    private var head: Node<T>? = null
    private var tail: Node<T>? = null

    /**
     * The only size record, so each add or remove path changes it exactly once.
     */
    private var count = 0

    /**
     * 在链表末尾添加元素
     */
    fun add(element: T): Boolean {
        // Always returns true because appending cannot be refused.
        addLast(element)
        return true
    }

    /**
     * 在指定位置插入元素
     */
    fun add(index: Int, element: T) {
        // index == count is allowed and means append; on a size-3 list the valid indexes are 0 to
        // 3.
        if (index < 0 || index > count) {
            throw IndexOutOfBoundsException("Index: $index, Size: $count")
        }

        when (index) {
            0 -> addFirst(element)
            count -> addLast(element)
            else -> {
                // Here 0 < index < count, so targetNode has a predecessor and head and tail stay
                // unchanged; for example, add(1, X) on [A, B, C] finds B, links A -> X -> B and
                // gives [A, X, B, C].
                val targetNode = getNode(index)
                val newNode = Node(
                    data = element,
                    prev = targetNode.prev,
                    next = targetNode
                )
                targetNode.prev?.next = newNode
                targetNode.prev = newNode
                count++
            }
        }
    }

    /**
     * 在链表头部添加元素
     */
    fun addFirst(element: T) {
        val newNode = Node(element)
        // On an empty list the single node must become both head and tail; otherwise it goes in
        // front and the old head points back to it.
        if (head == null) {
            head = newNode
            tail = newNode
        } else {
            newNode.next = head
            head?.prev = newNode
            head = newNode
        }
        count++
    }

    /**
     * 在链表尾部添加元素
     */
    fun addLast(element: T) {
        val newNode = Node(element)
        // Checking tail covers the empty case, because head and tail are null together.
        if (tail == null) {
            head = newNode
            tail = newNode
        } else {
            newNode.prev = tail
            tail?.next = newNode
            tail = newNode
        }
        count++
    }


    /**
     * 获取链表大小
     */
    fun getSize(): Int = count

    /**
     * 判断链表是否为空
     */
    fun isEmpty(): Boolean = count == 0

    /**
     * 清空链表
     */
    fun clear() {
        // Drops only the end references and the count; the list then acts as empty because every
        // walk starts from head or tail.
        head = null
        tail = null
        count = 0
    }

    /**
     * 移除第一个元素
     */
    fun removeFirst(): T {
        if (isEmpty()) {
            throw NoSuchElementException("LinkedList is empty")
        }

        val data = head!!.data
        head = head!!.next
        // If the removed node was the only one, tail must be cleared too, or last() and addLast
        // would still see it.
        if (head == null) {
            tail = null
        } else {
            head!!.prev = null
        }
        count--
        return data
    }

    /**
     * 移除最后一个元素
     */
    fun removeLast(): T {
        if (isEmpty()) {
            throw NoSuchElementException("LinkedList is empty")
        }

        val data = tail!!.data
        // Mirrors removeFirst from the other end: a single-node list leaves both ends null.
        tail = tail!!.prev
        if (tail == null) {
            head = null
        } else {
            tail!!.next = null
        }
        count--
        return data
    }

    /**
     * 移除指定元素（第一个匹配的）
     */
    fun remove(element: T): Boolean {
        var current = head
        while (current != null) {
            // Matching uses ==, so only the first equal element from head is removed and later
            // duplicates stay; a null prev or next means the node was head or tail, so that end
            // moves instead of a neighbour's link.
            if (current.data == element) {
                // 调整前向指针
                if (current.prev != null) {
                    current.prev!!.next = current.next
                } else {
                    head = current.next
                }
                // 调整后向指针
                if (current.next != null) {
                    current.next!!.prev = current.prev
                } else {
                    tail = current.prev
                }
                count--
                return true
            }
            current = current.next
        }
        return false
    }

    /**
     * 移除指定索引的元素
     */
    fun removeAt(index: Int): T {
        // Unlike add(index), index == count is rejected here because there is no element there to
        // remove.
        if (index < 0 || index >= count) {
            throw IndexOutOfBoundsException("Index: $index, Size: $count")
        }

        // Ends are delegated so head and tail get updated; the else branch only sees interior
        // nodes, which have both neighbours. With count 1, index 0 takes the first branch.
        return when (index) {
            0 -> removeFirst()
            count - 1 -> removeLast()
            else -> {
                val node = getNode(index)
                val data = node.data
                node.prev?.next = node.next
                node.next?.prev = node.prev
                count--
                data
            }
        }
    }

    /**
     * 获取指定索引的元素
     */
    fun get(index: Int): T {
        // Bounds are checked here because getNode assumes a valid, non-empty index.
        if (index < 0 || index >= count) {
            throw IndexOutOfBoundsException("Index: $index, Size: $count")
        }
        return getNode(index).data
    }

    /**
     * 获取指定索引的节点
     */
    private fun getNode(index: Int): Node<T> {
        // 优化：如果索引在链表前半部分，从头开始遍历；否则从尾部开始
        return if (index < count / 2) {
            // Requires 0 <= index < count. With count 5, index 1 takes one step from head, while
            // index 3 fails 3 < 2 and takes 5 - 1 - 3 = 1 step back from tail.
            var current = head!!
            repeat(index) {
                current = current.next!!
            }
            current
        } else {
            var current = tail!!
            repeat(count - 1 - index) {
                current = current.prev!!
            }
            current
        }
    }

    /**
     * 替换指定索引的元素
     */
    fun set(index: Int, element: T): T {
        if (index < 0 || index >= count) {
            throw IndexOutOfBoundsException("Index: $index, Size: $count")
        }

        // Only the node's data changes, so links, count and iterators holding this node are
        // unaffected.
        val node = getNode(index)
        val oldValue = node.data
        node.data = element
        return oldValue
    }

    /**
     * 返回元素的索引
     */
    fun indexOf(element: T): Int {
        var current = head
        var index = 0
        while (current != null) {
            // Returns the position of the first match counted from head, or -1; == lets a null
            // argument match a stored null.
            if (current.data == element) {
                return index
            }
            current = current.next
            index++
        }
        return -1
    }

    /**
     * 判断链表是否包含指定元素
     */
    fun contains(element: T): Boolean = indexOf(element) >= 0

    /**
     * 转换为List
     */
    fun toList(): List<T> {
        val result = mutableListOf<T>()
        var current = head
        while (current != null) {
            result.add(current.data)
            current = current.next
        }
        return result
    }

    /**
     * 转换为Array
     */
    fun toArray(): Array<Any?> {
        // Array length comes from count, and the walk fills slots in head-to-tail order.
        val result = arrayOfNulls<Any>(count)
        var current = head
        var index = 0
        while (current != null) {
            result[index] = current.data
            current = current.next
            index++
        }
        return result
    }

    /**
     * 获取迭代器
     */
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            /**
             * Walks the live nodes, not a copy; next() moves to the successor before returning, so
             * removing the element just returned does not strand the iterator.
             */
            private var current: Node<T>? = head

            override fun hasNext(): Boolean = current != null

            override fun next(): T {
                if (!hasNext()) throw NoSuchElementException()
                val data = current!!.data
                current = current!!.next
                return data
            }
        }
    }

    /**
     * 创建反向迭代器
     */
    fun reverseIterator(): Iterator<T> {
        return object : Iterator<T> {
            /**
             * Starts at tail and follows prev links, yielding elements from last to first.
             */
            private var current: Node<T>? = tail

            override fun hasNext(): Boolean = current != null

            override fun next(): T {
                if (!hasNext()) throw NoSuchElementException()
                val data = current!!.data
                current = current!!.prev
                return data
            }
        }
    }

    /**
     * 获取第一个元素
     */
    fun first(): T {
        if (isEmpty()) {
            throw NoSuchElementException("LinkedList is empty")
        }
        return head!!.data
    }

    /**
     * 获取最后一个元素
     */
    fun last(): T {
        // Requires a non-zero count and a non-null tail before reading; otherwise it throws as
        // first() does.
        if (!isEmpty() && tail != null) {
            return tail!!.data
        }
        throw NoSuchElementException("LinkedList is empty")
    }

    /**
     * 链表比较
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkedList<*>) return false
        // Different sizes end the check before any element is compared; element types are not
        // checked, only element equality.
        if (count != other.count) return false

        var current1 = head
        var current2 = other.head

        while (current1 != null && current2 != null) {
            if (current1.data != current2.data) {
                return false
            }
            current1 = current1.next
            current2 = current2.next
        }

        return current1 == null && current2 == null
    }

    /**
     * 生成hashcode
     */
    override fun hashCode(): Int {
        var result = 1
        var current = head
        while (current != null) {
            // Folds elements in order: for [1, 2], 31 * (31 * 1 + 1) + 2 = 994; null adds 0. Equal
            // lists therefore hash equally.
            result = 31 * result + (current.data?.hashCode() ?: 0)
            current = current.next
        }
        return result
    }

    /**
     * 打印链表
     */
    override fun toString(): String {
        // Output looks like [A, B, C]; the separator is added only before an existing next node,
        // so there is no trailing comma.
        if (isEmpty()) return "[]"
        val sb = StringBuilder("[")
        var current = head
        while (current != null) {
            sb.append(current.data)
            if (current.next != null) {
                sb.append(", ")
            }
            current = current.next
        }
        sb.append("]")
        return sb.toString()
    }
}
