/*
 * Implements ActorLibrary for a jar stream; the internal constructor lets only this module create
 * it.
 */
package com.kwai.asuka.gradle.transform.actor

import java.util.jar.JarOutputStream

class JarOutputActor internal constructor(jarOutputStream: JarOutputStream) :
    ActorLibrary {

}
