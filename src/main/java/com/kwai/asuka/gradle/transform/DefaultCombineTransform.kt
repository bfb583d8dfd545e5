/*
 * A CombineTransform whose only addition is the fixed name DefaultCombineTransform.
 */
package com.kwai.asuka.gradle.transform

import org.gradle.api.Project

class DefaultCombineTransform(project: Project) : CombineTransform(project) {
    override fun getName(): String {
        return "DefaultCombineTransform"
    }
}
