/*
 * Lists the shared libraries an ELF file names as dependencies, using RandomAccessFile seeks and
 * little-endian ByteBuffer reads. getDependencies checks the magic number and class byte of the
 * header. It then passes the open file and header buffer to the 32- or 64-bit path. That path
 * scans the program headers for the PT_DYNAMIC segment, walks its entries for DT_NEEDED and
 * DT_STRTAB values, and reads each name with readStringFromFile. Every failure, from a missing
 * file to an I/O exception, ends in an empty list instead of a thrown error.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ElfParser {

    private const val TAG = "ZipLibraryLoader"

    // ELF 魔数
    private const val ELF_MAGIC = 0x464c457f

    // ELF class types
    private const val EI_CLASS_32 = 1
    private const val EI_CLASS_64 = 2

    // 动态段条目类型
    private const val DT_NEEDED = 1L    // 依赖库
    private const val DT_STRTAB = 5L    // 字符串表

    /**
     * 从 ELF 文件中获取依赖列表
     */
    fun getDependencies(soFile: File): List<String> {
        // A missing file is logged and gives an empty list before any read is attempted.
        if (!soFile.exists()) {
            Log.w(TAG, "SO file does not exist: ${soFile.absolutePath}")
            return emptyList()
        }

        return try {
            // use closes the file on every exit, including exceptions and the early return below,
            // which leaves getDependencies itself rather than only the lambda.
            RandomAccessFile(soFile, "r").use { file ->
                // 读取 ELF header
                val header = ByteArray(64)
                // readFully throws EOFException for files shorter than 64 bytes, and the catch
                // turns that into an empty list. 64 bytes covers the 64-bit header and the shorter
                // 32-bit one.
                file.readFully(header)

                val headerBuffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)

                // 检查 ELF 魔数
                val magic = headerBuffer.getInt(0)
                // Reading the bytes 0x7f 'E' 'L' 'F' as a little-endian int gives exactly
                // ELF_MAGIC.
                if (magic != ELF_MAGIC) {
                    Log.e(TAG, "Not an ELF file: ${soFile.name}")
                    return emptyList()
                }

                // 检查架构
                val elfClass = headerBuffer.get(4)

                // Byte 4 picks the field layout: 1 means 32-bit offsets, 2 means 64-bit offsets,
                // and any other value logs and returns empty.
                when (elfClass.toInt()) {
                    EI_CLASS_32 -> parseDependencies32(file, headerBuffer)
                    EI_CLASS_64 -> parseDependencies64(file, headerBuffer)
                    else -> {
                        Log.e(TAG, "Unsupported ELF class: $elfClass for ${soFile.name}")
                        emptyList()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing ELF file: ${soFile.name}", e)
            emptyList()
        }
    }

    /**
     * Reads e_phoff (byte 28), e_phentsize (42) and e_phnum (44), then reads program headers one
     * by one until one has p_type 2.
     */
    private fun parseDependencies32(file: RandomAccessFile, headerBuffer: ByteBuffer): List<String> {
        val phOffset = headerBuffer.getInt(28)
        val phEntrySize = headerBuffer.getShort(42)
        val phNumber = headerBuffer.getShort(44)

        var dynamicOffset = 0L
        var dynamicSize = 0L

        // 扫描程序头找到动态段
        for (i in 0 until phNumber) {
            val phEntry = ByteArray(phEntrySize.toInt())
            // Entry i starts at phOffset + i * phEntrySize; for example, phOffset 52, entry size
            // 32 and i = 3 give 148.
            file.seek(phOffset + i * phEntrySize.toLong())
            file.readFully(phEntry)

            val phBuffer = ByteBuffer.wrap(phEntry).order(ByteOrder.LITTLE_ENDIAN)
            val pType = phBuffer.getInt(0)

            if (pType == 2) { // PT_DYNAMIC
                // In a 32-bit program header, p_offset is at byte 4 and p_filesz is at byte 16.
                dynamicOffset = phBuffer.getInt(4).toLong()
                dynamicSize = phBuffer.getInt(16).toLong()
                break
            }
        }

        // If no header has p_type 2, the offset stays 0 and the result is empty.
        if (dynamicOffset == 0L) {
            return emptyList()
        }

        return parseDynamicSection32(file, dynamicOffset, dynamicSize)
    }

    /**
     * Same scan as the 32-bit path, but e_phoff is a long at byte 32, and e_phentsize and e_phnum
     * are at bytes 54 and 56.
     */
    private fun parseDependencies64(file: RandomAccessFile, headerBuffer: ByteBuffer): List<String> {
        val phOffset = headerBuffer.getLong(32)
        val phEntrySize = headerBuffer.getShort(54)
        val phNumber = headerBuffer.getShort(56)

        var dynamicOffset = 0L
        var dynamicSize = 0L

        // 扫描程序头找到动态段
        for (i in 0 until phNumber) {
            val phEntry = ByteArray(phEntrySize.toInt())
            file.seek(phOffset + i * phEntrySize.toLong())
            file.readFully(phEntry)

            val phBuffer = ByteBuffer.wrap(phEntry).order(ByteOrder.LITTLE_ENDIAN)
            val p_type = phBuffer.getInt(0)

            if (p_type == 2) { // PT_DYNAMIC
                // p_flags takes bytes 4–7 in the 64-bit layout, which moves p_offset to byte 8 and
                // p_filesz to byte 32.
                dynamicOffset = phBuffer.getLong(8)
                dynamicSize = phBuffer.getLong(32)
                break
            }
        }

        if (dynamicOffset == 0L) {
            return emptyList()
        }

        return parseDynamicSection64(file, dynamicOffset, dynamicSize)
    }

    // 通用版本，条目大小与字宽由参数决定
    private fun parseDynamicSection(
        file: RandomAccessFile,
        offset: Long,
        size: Long,
        entrySize: Int,
        is32Bit: Boolean
    ): List<String> {
        val entries = (size / entrySize).toInt()
        val neededOffsets = mutableListOf<Long>()
        var stringTableOffset = 0L

        for (i in 0 until entries) {
            val entry = ByteArray(entrySize)
            file.seek(offset + i * entrySize)
            file.readFully(entry)

            val buffer = ByteBuffer.wrap(entry).order(ByteOrder.LITTLE_ENDIAN)
            val d_tag = if (is32Bit) buffer.getInt(0).toLong() else buffer.getLong(0)
            val d_val = if (is32Bit) buffer.getInt(4).toLong() else buffer.getLong(8)

            when (d_tag) {
                DT_NEEDED -> neededOffsets.add(d_val)
                DT_STRTAB -> stringTableOffset = d_val
                0L -> break // DT_NULL - 段结束
            }
        }

        if (stringTableOffset == 0L || neededOffsets.isEmpty()) {
            return emptyList()
        }

        return neededOffsets.map { offset ->
            readStringFromFile(file, offset + stringTableOffset)
        }
    }

    /**
     * Reads the segment as 8-byte entries, each a 4-byte tag followed by a 4-byte value. It keeps
     * every DT_NEEDED value in file order and the last DT_STRTAB value seen.
     */
    private fun parseDynamicSection32(
        file: RandomAccessFile,
        offset: Long,
        size: Long
    ): List<String> {
        // The count is truncated; for example, a 100-byte segment gives 12 entries and the last 4
        // bytes are never read.
        val entries = (size / 8).toInt() // 每条目 8 字节
        val neededOffsets = mutableListOf<Long>()
        var stringTableOffset = 0L

        // 首先读取所有动态段条目
        for (i in 0 until entries) {
            val entry = ByteArray(8)
            file.seek(offset + i * 8)
            file.readFully(entry)

            val buffer = ByteBuffer.wrap(entry).order(ByteOrder.LITTLE_ENDIAN)
            val d_tag = buffer.getInt(0).toLong()
            val d_val = buffer.getInt(4).toLong()

            when (d_tag) {
                DT_NEEDED -> neededOffsets.add(d_val)
                DT_STRTAB -> stringTableOffset = d_val
                // This break leaves the for loop, so no entry after DT_NULL is read.
                0L -> break // DT_NULL - 段结束
            }
        }

        // Both a DT_STRTAB value and at least one DT_NEEDED value are required. Each name is read
        // at their sum; for example, 0x1a + 0x400 gives 0x41a.
        if (stringTableOffset == 0L || neededOffsets.isEmpty()) {
            return emptyList()
        }

        // 然后从字符串表中读取实际字符串
        return neededOffsets.map { offset ->
            readStringFromFile(file, offset + stringTableOffset)
        }
    }

    /**
     * The 64-bit counterpart uses 16-byte entries with an 8-byte tag and an 8-byte value, with the
     * same DT_NULL stop and the same empty-result rules.
     */
    private fun parseDynamicSection64(
        file: RandomAccessFile,
        offset: Long,
        size: Long
    ): List<String> {
        val entries = (size / 16).toInt() // 每条目 16 字节
        val neededOffsets = mutableListOf<Long>()
        var stringTableOffset = 0L

        // 首先读取所有动态段条目
        for (i in 0 until entries) {
            val entry = ByteArray(16)
            file.seek(offset + i * 16)
            file.readFully(entry)

            val buffer = ByteBuffer.wrap(entry).order(ByteOrder.LITTLE_ENDIAN)
            val d_tag = buffer.getLong(0)
            val d_val = buffer.getLong(8)

            when (d_tag) {
                DT_NEEDED -> neededOffsets.add(d_val)
                DT_STRTAB -> stringTableOffset = d_val
                0L -> break // DT_NULL - 段结束
            }
        }

        if (stringTableOffset == 0L || neededOffsets.isEmpty()) {
            return emptyList()
        }

        // 然后从字符串表中读取实际字符串
        return neededOffsets.map { offset ->
            readStringFromFile(file, offset + stringTableOffset)
        }
    }

    /**
     * Reads one byte at a time until a zero byte or end of file, so a string cut off by the end of
     * the file returns what was read. The bytes are decoded with the default charset.
     */
    private fun readStringFromFile(file: RandomAccessFile, offset: Long): String {
        file.seek(offset)
        val builder = mutableListOf<Byte>()

        while (true) {
            val b = file.read()
            if (b == 0 || b == -1) {
                break
            }
            builder.add(b.toByte())
        }

        return String(builder.toByteArray())
    }
}
