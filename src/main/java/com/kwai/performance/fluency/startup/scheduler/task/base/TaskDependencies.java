/*
 * Gives static default implementations for the TaskDependencies accessors, each taking the
 * instance and ignoring it.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TaskDependencies {

    /**
     * Each call builds a new empty ArrayList, so a caller can add to its list without affecting
     * other callers.
     */
    public final static class TaskDependencyDefaults {
        @NotNull
        public static List<BarrierTask> getBarrierTasks(TaskDependencies taskDependencies) {
            return new ArrayList<>();
        }

        @NotNull
        public static List<DependencyTask> getDependencyTasks(TaskDependencies taskDependencies) {
            return new ArrayList<>();
        }

        /**
         * Marked deprecated in favor of dependencies(); like its siblings, it returns a new empty
         * list.
         */
        @kotlin.Deprecated(message = "use dependencies()")
        @NotNull
        public static List<Class<? extends DependencyTask>> getDependencyClasses(TaskDependencies taskDependencies) {
            return new ArrayList<>();
        }
    }
}
