/*
 * Collects byte chunks in arrival order, keeping size as their total length.
 */
package tv.acfun.core.player.mask.cache

class PacketBuffer {

    val chunks = mutableListOf<ByteArray>()

    var size = 0

    fun append(content: ByteArray) {

        chunks += content

        size += content.size
    }

    operator fun get(i: Int): ByteArray? {
        // Out-of-range indices return null instead of throwing.
        return if (i in 0 until chunks.size) {
            chunks[i]
        } else {
            null
        }
    }
}
