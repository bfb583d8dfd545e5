/*
 * Detects dependency cycles with Kahn's algorithm. It copies each task's inDegree into a local
 * map, repeatedly removes zero-degree tasks, decrements their reverse dependents and counts how
 * many tasks come out. If fewer than all tasks are ordered, the leftovers are drawn to UmlGraph
 * and an IllegalStateException is thrown; otherwise the tasks recorded during the sort are
 * cleared.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.debug.UmlGraph
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import java.util.LinkedList

class TopologicalSortTaskChecker : TaskChecker {

  override fun check(tasks: List<DependencyTask>) {
    val tempTasks: MutableList<DependencyTask> = tasks.toMutableList()

    val degreeMap: MutableMap<DependencyTask, Int> = mutableMapOf()

    // Record the in-degree of each vertex
    for (task: DependencyTask in tasks) {
      // Copied so the decrements below leave the tasks' own inDegree counters unchanged.
      degreeMap[task] = task.inDegree.get()
    }

    // Zero-degree queue
    val queue: LinkedList<DependencyTask> = LinkedList()

    for (task: DependencyTask in tempTasks) {
      if (task.inDegree.get() == 0) {
        queue.add(task)
      }
    }

    val orderedTasks: LinkedList<DependencyTask> = LinkedList()

    var count: Int = 0

    // Process the zero-degree queue
    while (queue.isNotEmpty()) {
      val zeroDegreeVertex: DependencyTask = queue.removeFirst()

      orderedTasks.add(zeroDegreeVertex)

      // For draw
      UmlGraph.startTask(task = zeroDegreeVertex, outputDependency = true)

      count++

      // Remove the zero-degree vertices and their outgoing edges pointing from them
      for (reverseVertex: DependencyTask in zeroDegreeVertex.reverseDependencyTasks) {
        // The !! assumes each reverse dependent is also a key in degreeMap, that is, present in
        // tasks; otherwise this throws NullPointerException.
        degreeMap[reverseVertex] = degreeMap[reverseVertex]!! - 1
        if (degreeMap[reverseVertex] == 0) {
          queue.add(reverseVertex)
        }
      }
    }

    // Example: with A depending on B, B on A, and C independent, only C starts at degree 0, so
    // count is 1 against 3 and A and B remain as the cycle.
    if (count != tempTasks.size) {
      // exists a cycle in the graph
      tempTasks.removeAll(orderedTasks)

      for (task: DependencyTask in tempTasks) {
        UmlGraph.startTask(task = task, inputDependency = true, outputDependency = true)
      }

      UmlGraph.draw(fatal = true)

      throw IllegalStateException("fatal: exists a cycle dependency in the graph: $tempTasks")
    } else {
      // On success the recorded tasks are discarded, so no graph is kept for drawing.
      UmlGraph.clearTasks()
    }
  }
}
