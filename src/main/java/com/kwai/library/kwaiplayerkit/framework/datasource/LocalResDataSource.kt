/*
 * Feeds an Android asset or raw resource to the player as an IMediaDataSource. The factories wrap
 * the opening of the resource in a lambda, and attachTo installs an anonymous IMediaDataSource
 * that opens the stream only when it is first used. That source tracks its read position in
 * curBytes, so readAt can serve the player's positional reads from a sequential InputStream by
 * skipping forward or by resetting and skipping from the start.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

import android.content.res.Resources
import android.util.Log
import com.kwai.video.player.misc.IMediaDataSource
import com.kwai.video.wayne.player.builder.WayneBuildData
import java.io.InputStream

class LocalResDataSource @JvmOverloads constructor(
    val streamProvider: () -> InputStream,
    val resId: String = streamProvider.toString()
) : DataSource {
    companion object {

        @JvmStatic
        fun createFromAsset(assetPath: String, resource: Resources): LocalResDataSource {

            return LocalResDataSource(streamProvider = { resource.assets.open(assetPath) }, resId = assetPath)
        }

        @JvmStatic
        fun createFromRaw(rawId: Int, resource: Resources): LocalResDataSource {
            return LocalResDataSource({ resource.openRawResource(rawId) }, rawId.toString())
        }

        private const val TAG = "LocalDataSource"
    }


    override fun attachTo(playerBuildData: WayneBuildData) {
        playerBuildData.setMediaDataSource(object : IMediaDataSource {

            // Stream offset reached after the last read; readAt compares each requested pos
            // against it.
            var curBytes = 0L

            // Stream will be lazy init
            val input: InputStream by lazy { streamProvider.invoke() }
            override fun close() {

                try {
                    // Reading input here opens the stream through lazy if nothing has used it yet.
                    input.close()
                } catch (e: Exception) {
                    Log.e(TAG, "close", e)
                }
            }

            /**
             * @return file size of input stream if possible, 0 on error.
             */
            override fun getSize(): Long {

                return try {
                    // The size reported is the available() estimate of the stream; any exception
                    // yields 0 instead.
                    input.available().toLong()
                } catch (e: Exception) {
                    Log.e(TAG, "getSize", e)
                    0
                }

            }

            /**
             * Read steam and put into buffer
             * @return bytes read. -1 as error
             */
            override fun readAt(pos: Long, buffer: ByteArray?, offset: Int, size: Int): Int {
                // A null buffer returns -1 without opening or moving the stream.
                return buffer?.let {
                    try {
                        when {
                            curBytes < pos -> {
                                // Forward seek, e.g. curBytes 100 and pos 250 skips 150 bytes.
                                input.skip(pos - curBytes)
                            }
                            curBytes > pos -> {
                                // Backward seek rewinds to the stream's mark and
                                // skips from the start.
                                input.reset()
                                input.skip(pos)
                            }
                        }

                        curBytes = pos
                        // Begin read stream at off'th byte in buffer
                        val readSize = input.read(it, offset, size)
                        // E.g. pos 250 with 4096 bytes read leaves curBytes at 4346, so a
                        // following readAt(4346) needs no skip.
                        curBytes += readSize
                        readSize
                    } catch (e: Exception) {
                        Log.e(TAG, "read at", e)

                        -1
                    }
                } ?: -1
            }
        })
    }

}
