/*
 * Passes each class header unchanged to the wrapped ClassWriter and records the class's name,
 * superclass and interfaces in the given ClassGraph.
 */
package com.kwai.asuka.gradle.transform

import com.kwai.asuka.gradle.model.classgraph.ClassInfo
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes

class ClassGraphVisitor(classVisitor: ClassWriter, private val recorder: ClassGraph) : ClassVisitor(Opcodes.ASM6, classVisitor) {

    override fun visit(version: Int, access: Int, name: String?, signature: String?, superName: String?, interfaces: Array<String>?) {
        super.visit(version, access, name, signature, superName, interfaces)
        name?.apply {
            // Copying the array keeps the stored ClassInfo independent of the array ASM passed in.
            // A class with a null name is not recorded.
            recorder.updateClass(ClassInfo(name, superName, interfaces?.copyOf()))
        }
    }

}
