/*
 * Exercises the list by printing each result rather than asserting it, so correctness is judged by
 * reading the output. In testLinkedList, each step acts on the state the previous step left, and
 * testIntegerLinkedList removes elements during forward iteration.
 */
package com.kwai.kmp.sdk.framework.collection

fun testLinkedList() {
    println("=== LinkedList 测试开始 ===")

    // 创建 LinkedList 实例
    val linkedList = LinkedList<String>()

    // 测试添加元素
    println("1. 测试添加元素:")
    linkedList.addFirst("First")
    linkedList.addLast("Last")
    linkedList.add("Middle")
    // The list is [First, Last, Middle] here; inserting at 1 gives [First, Second, Last, Middle]
    // with size 4.
    linkedList.add(1, "Second")
    println("链表内容: $linkedList")
    println("链表大小: ${linkedList.getSize()}")

    // 测试获取元素
    println("\n2. 测试获取元素:")
    println("第一个元素: ${linkedList.first()}")
    println("最后一个元素: ${linkedList.last()}")
    println("索引1的元素: ${linkedList.get(1)}")

    // 测试查找元素
    println("\n3. 测试查找元素:")
    println("'Second'的索引: ${linkedList.indexOf("Second")}")
    println("是否包含'Middle': ${linkedList.contains("Middle")}")
    println("是否包含'NotExist': ${linkedList.contains("NotExist")}")

    // 测试设置元素
    println("\n4. 测试设置元素:")
    // Index 2 holds Last, so oldValue is Last and the list becomes [First, Second, NewMiddle,
    // Middle].
    val oldValue = linkedList.set(2, "NewMiddle")
    println("替换后的链表: $linkedList")
    println("被替换的值: $oldValue")

    // 测试删除元素
    println("\n5. 测试删除元素:")
    println("删除第一个元素: ${linkedList.removeFirst()}")
    println("当前链表: $linkedList")

    println("删除最后一个元素: ${linkedList.removeLast()}")
    println("当前链表: $linkedList")

    // After First and Middle are removed, [Second, NewMiddle] becomes [Second].
    linkedList.remove("NewMiddle")
    println("删除'NewMiddle'后: $linkedList")

    // 测试迭代器
    println("\n6. 测试迭代器:")
    linkedList.addFirst("A")
    linkedList.addLast("B")
    // The list is now [A, Second, B, C]; the reverse walk prints C B Second A.
    linkedList.addLast("C")

    print("正向遍历: ")
    val iterator = linkedList.iterator()
    while (iterator.hasNext()) {
        print("${iterator.next()} ")
    }
    println()

    print("反向遍历: ")
    val reverseIterator = linkedList.reverseIterator()
    while (reverseIterator.hasNext()) {
        print("${reverseIterator.next()} ")
    }
    println()

    // 测试转换方法
    println("\n7. 测试转换方法:")
    println("转为List: ${linkedList.toList()}")
    println("转为Array: ${linkedList.toArray().contentToString()}")

    // 测试清空
    println("\n8. 测试清空:")
    linkedList.clear()
    println("清空后链表大小: ${linkedList.getSize()}")
    println("链表是否为空: ${linkedList.isEmpty()}")

    println("\n=== LinkedList 测试结束 ===")
}

// 使用示例
fun testIntegerLinkedList() {
    println("\n=== 整数LinkedList 测试 ===")

    val numberList = LinkedList<Int>()

    // 添加1-5
    for (i in 1..5) {
        numberList.add(i)
    }
    println("数字链表: $numberList")

    // 计算总和
    val sum = numberList.toList().sum()
    println("求和: $sum")

    // 遍历并删除偶数
    val iterator = numberList.iterator()
    // Removal inside the loop works because next() has already moved past the removed node, and
    // the values are unique, so remove-by-value deletes that node; the result is [1, 3, 5].
    while (iterator.hasNext()) {
        val value = iterator.next()
        if (value % 2 == 0) {
            numberList.remove(value)
        }
    }
    println("删除偶数后: $numberList")
}
