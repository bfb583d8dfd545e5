/*
 * Records a CRC per jar entry for this run and compares it with the map a previous run saved as
 * JSON in infoFile. Call readLastEntryMaps first, then set or query entries, then
 * getRemovedEntries once every current entry is recorded, and finally saveEntryMaps to persist the
 * current map for the next run.
 */
package com.kwai.asuka.gradle.transform

import com.android.build.api.transform.Status
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.nio.charset.Charset

class JarFileDiffer {

    private val infoFile: File;

    constructor(infoFile: File) {
        this.infoFile = infoFile;
    }

    /** entry -> crc map */
    private val mCurrentEntryFileMaps = HashMap<String, Long>()
    /**
     * Stays null when no info file exists, so every entry is then ADDED and none is removed.
     */
    private var mLastEntryFileMaps: Map<String, Long>? = null

    private val mGson by lazy {
        GsonBuilder().setLenient().create()
    }

    fun setCurrentEntryCrc(entryName: String, entryCrc: Long) {
        mCurrentEntryFileMaps[entryName] = entryCrc
    }

    fun getLastEntryCrc(entryName: String): Long? {
        return mLastEntryFileMaps?.get(entryName)
    }

    /**
     * Returns keys of the last map that are missing from the current one; for example, last {a,b}
     * and current {a} gives [b].
     */
    fun getRemovedEntries(): List<String> {
        mLastEntryFileMaps?.let {
            val lastEntries = ArrayList<String>(it.keys)
            val removedEntries = lastEntries.filter { entry ->
                !mCurrentEntryFileMaps.containsKey(entry)
            }
            return removedEntries
        }
        return emptyList()
    }

    /**
     * Removing an entry from the current map makes getRemovedEntries report it and leaves it out
     * of the saved file.
     */
    fun setEntryDeleted(entryName: String) {
        mCurrentEntryFileMaps.remove(entryName);
    }

    fun getDiffStatus(entryName: String, crc: Long): Status {
        val lastEntryCrc = mLastEntryFileMaps?.get(entryName);
        if (lastEntryCrc == null) {
            return Status.ADDED;
        } else if (lastEntryCrc != crc) {
            return Status.CHANGED
        }
        return Status.NOTCHANGED
    }

    fun deleteLastEntryMaps() {
        if (infoFile.exists()) {
            infoFile.delete();
        }
    }

    @Throws(FileNotFoundException::class)
    fun readLastEntryMaps() {
        if (infoFile.exists()) {
            val reader = FileReader(infoFile)
            try {
                mLastEntryFileMaps =
                    mGson.fromJson(reader, object : TypeToken<Map<String, Long>>() {}.type)
            } catch (e: Throwable) {
                println("Read info file failed ${infoFile.absolutePath}")
                e.printStackTrace()
                // The assignment never happened, so the last map keeps its prior value.
                throw e
            } finally {
                reader.close()
            }
        }
    }

    @Throws(IOException::class)
    fun saveEntryMaps() {
        // Overwrites the whole file; the close call flushes the buffer.
        val sink = infoFile.sink().buffer()
        sink.writeString(mGson.toJson(mCurrentEntryFileMaps), Charset.defaultCharset()).close()
    }

}
