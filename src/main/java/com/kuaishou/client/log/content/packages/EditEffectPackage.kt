/*
 * Holds an edit effect as a protobuf record with a string id at field 1 and an int index at field
 * 2, which default to empty and zero when absent. Each override first takes any PatchProxy
 * replacement, and otherwise compares, hashes or formats both fields.
 */
package com.kuaishou.client.log.content.packages

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EditEffectPackage(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val index: Int = 0,
) {
    override fun equals(other: Any?): Boolean {
        val patched = PatchProxy.applyOneRefs(other, this, EditEffectPackage::class.java, "5")
        // The replacement is returned as the answer without a type check, so it must be a Boolean.
        if (patched != PatchProxyResult::class.java) return patched as Boolean
        if (this === other) {
            return true
        }

        if (other !is EditEffectPackage) {
            return false
        }

        val eep = other
        // The index is compared only after the ids match.
        return if (this.id != eep.id) {
            false
        } else {
            this.index == eep.index
        }
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, EditEffectPackage::class.java, "4")
        if (patched != PatchProxyResult::class.java) return (patched as Number).toInt()
        // An id hashing to 10 with index 3 gives 10*31+3 = 313, and large values wrap on overflow.
        return this.id.hashCode() * 31 + this.index
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, EditEffectPackage::class.java, "3")
        if (patched != PatchProxyResult::class.java) return patched as String
        return "EditEffectPackage(id=${this.id}, index=${this.index})"
    }
}
