/*
 * Adds visitIntValue, which pushes an int constant using ICONST_0 to ICONST_5, BIPUSH, SIPUSH or
 * LDC, chosen by the value's range.
 */
package com.kuaishou.krn.gradle.bundle.transform

import com.kwai.robust.PatchProxy
import java.lang.invoke.MethodHandles
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes.*

fun MethodVisitor.visitIntValue(value: Int) {
    // lookupClass() is this file's facade class
    if (PatchProxy.applyVoidObjectInt(MethodHandles.lookup().lookupClass(), "1", null, this, value)) {
        return
    }
    when (value) {
        0 -> { // FIXME 优化： 多指令是否可合并，如 4: PUSH + ISTORE => ISTORE + BIPUSH 4？
            visitInsn(ICONST_0)
        }
        1 -> {
            visitInsn(ICONST_1)
        }
        2 -> {
            visitInsn(ICONST_2)
        }
        3 -> {
            visitInsn(ICONST_3)
        }
        4 -> {
            visitInsn(ICONST_4)
        }
        5 -> {
            visitInsn(ICONST_5)
        }
        in 6..Byte.MAX_VALUE -> {
            visitIntInsn(BIPUSH, value)
        }
        in Byte.MAX_VALUE..Short.MAX_VALUE -> {
            visitIntInsn(SIPUSH, value)
        }
        else -> {
            visitLdcInsn(value)
        }
    }
}
