/*
 * Holds a class name, its superclass name and its interface names; the last two may be null.
 */
package com.kwai.asuka.gradle.model.classgraph

data class ClassInfo(
        val name: String,
        val superClass: String?,
        val interfaces: Array<String>?
)
