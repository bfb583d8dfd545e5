/*
 * Holds an effect as a protobuf record of five fields numbered 1 to 5, each defaulting to an empty
 * string or zero. Each override first uses any result PatchProxy returns in place of the
 * PatchProxyResult class object. Otherwise equals checks the fields in declaration order and stops
 * at the first mismatch, hashCode folds them in that same order, and toString lists them.
 */
package com.kuaishou.client.log.content.packages

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EffectPackage(
    @ProtoNumber(1)
    val name: String = "",
    @ProtoNumber(2)
    val location: String = "",
    @ProtoNumber(3)
    val duration: String = "",
    @ProtoNumber(4)
    val id: Long = 0,
    @ProtoNumber(5)
    val groupName: String = "",
) {
    override fun equals(other: Any?): Boolean {
        val patched = PatchProxy.applyOneRefs(other, this, EffectPackage::class.java, "5")
        // A replacement result becomes the answer outright, and none of the field checks below
        // run.
        if (patched != PatchProxyResult::class.java) return patched as Boolean
        if (this === other) {
            return true
        }

        if (other !is EffectPackage) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.location != other.location) {
            return false
        }
        if (this.duration != other.duration) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        return this.groupName == other.groupName
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, EffectPackage::class.java, "4")
        if (patched != PatchProxyResult::class.java) return (patched as Number).toInt()
        // Each step multiplies by 31 and adds the next field's hash, so field hashes 1, 2, 3, 4
        // and 5 give 986115, wrapping on overflow.
        var result = this.name.hashCode()
        result = result * 31 + this.location.hashCode()
        result = result * 31 + this.duration.hashCode()
        // Long.hashCode xors the upper and lower 32 bits, so an id of 5 contributes 5.
        result = result * 31 + this.id.hashCode()
        return result * 31 + this.groupName.hashCode()
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, EffectPackage::class.java, "3")
        if (patched != PatchProxyResult::class.java) return patched as String
        return "EffectPackage(name=${this.name}, location=${this.location}, duration=${this.duration}, id=${this.id}, " +
            "groupName=${this.groupName})"
    }
}
