/*
 * Strips the receiver, then one slash: "/a".relativize("/a/b") gives "b".
 */
package com.kwai.asuka.gradle.util

fun String.relativize(path: String): String {
    return path.removePrefix(this).removePrefix("/")
}
