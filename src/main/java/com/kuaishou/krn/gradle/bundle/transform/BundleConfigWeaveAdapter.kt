/*
 * Walks a class with ASM and changes only the getAssetBundles method of
 * com/kuaishou/krn/gradle/AssetBundleManager. For that method it swaps in a visitor through which
 * BundleConfigWeaver emits a body built from mAssetBundleInfos. visit must run before visitMethod,
 * because it sets mClassFound for the class being read. All other classes and methods pass through
 * unchanged.
 */
package com.kuaishou.krn.gradle.bundle.transform

import com.kuaishou.krn.gradle.AssetBundleInfo
import com.kuaishou.krn.gradle.KrnLogger
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes

class BundleConfigWeaveAdapter(classVisitor: ClassVisitor,
                               private val mAssetBundleInfos: List<AssetBundleInfo>)
    : ClassVisitor(Opcodes.ASM6, classVisitor) {
    /**
     * Reassigned on every visit call, so it only reflects the class currently being read.
     */
    private var mClassFound = false

    override fun visit(version: Int, access: Int, name: String?,
                       signature: String?, superName: String?, interfaces: Array<String>?) {
        if (PatchProxy.isSupport(BundleConfigWeaveAdapter::class.java) &&
                PatchProxy.applyVoid(arrayOf<Any?>(version, access, name, signature, superName, interfaces), this, BundleConfigWeaveAdapter::class.java, "1")) {
            return
        }
        super.visit(version, access, name, signature, superName, interfaces)
        mClassFound = "com/kuaishou/krn/gradle/AssetBundleManager" == name
    }

    override fun visitMethod(access: Int, name: String?,
                             desc: String?, signature: String?, exceptions: Array<String>?): MethodVisitor {
        val patchRedirect = if (PatchProxy.isSupport(BundleConfigWeaveAdapter::class.java)) {
            PatchProxy.apply(arrayOf<Any?>(access, name, desc, signature, exceptions), this, BundleConfigWeaveAdapter::class.java, "2")
        } else {
            PatchProxyResult::class.java
        }
        if (patchRedirect != PatchProxyResult::class.java) {
            return patchRedirect as MethodVisitor
        }
        val visitor = super.visitMethod(access, name, desc, signature, exceptions)
        // Matched by name alone, so every overload named getAssetBundles in that class gets the
        // woven body.
        if (mClassFound && "getAssetBundles".equals(name)) {
            KrnLogger.log("find class com/kuaishou/krn/gradle/AssetBundleManager#getAssetBundles")
            return BundleConfigWeaveMethodAdapter(visitor)
        }
        return visitor
    }

    /**
     * Built with no delegate, so the original method's instructions that ASM visits after
     * visitCode reach nothing. Only what the weaver writes to methodVisitor ends up in the output
     * class.
     */
    inner class BundleConfigWeaveMethodAdapter(private val methodVisitor: MethodVisitor) :
        MethodVisitor(Opcodes.ASM6) {
        override fun visitCode() {
            if (PatchProxy.applyVoid(this as Any, BundleConfigWeaveMethodAdapter::class.java, "1")) {
                return
            }
            KrnLogger.log("weave start")
            BundleConfigWeaver.weave(methodVisitor, mAssetBundleInfos)
            KrnLogger.log("weave end")
        }
    }
}
