/*
 * Implements ActorLibrary for a directory output; outputDir is a plain constructor parameter, not
 * a stored property.
 */
package com.kwai.asuka.gradle.transform.actor

import java.io.File

class DirectoryOutputActor constructor(outputDir: File) : ActorLibrary {


}
