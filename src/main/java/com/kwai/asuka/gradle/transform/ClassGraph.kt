/*
 * Keeps a map from class name to ClassInfo for one transform. ClassGraphVisitor fills it through
 * updateClass, deleteClass removes entries from it, and instanceOf answers subtype queries against
 * it. The map is saved as JSON in asuka/<transformName>/classgraph.json under the build
 * intermediates directory. On an incremental run, readLastClassRecord clears the map and loads the
 * saved copy, so it must run before any updates or those updates are lost. saveClassRecord should
 * run after the last update.
 */
package com.kwai.asuka.gradle.transform

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kwai.asuka.gradle.buildIntermediatesDir
import com.kwai.asuka.gradle.model.classgraph.ClassInfo
import okio.buffer
import okio.sink
import org.gradle.api.Project
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.nio.charset.Charset

class ClassGraph(val project: Project, val transformName: String, val incremental: Boolean) {

    /**
     * Keyed by the class name as recorded, and a later update for the same name replaces the
     * earlier entry.
     */
    private val mClassGraph = HashMap<String, ClassInfo>()
    private val mGson by lazy { Gson() }
    // Record of the class graph kept between builds for incremental runs
    private val mRecordFile: File = File(File(project.buildIntermediatesDir, "asuka"), transformName).apply {
        // Creates only the directory; the JSON file appears when saveClassRecord first writes it.
        if (!exists()) mkdirs()
    }.let { File(it, "classgraph.json") }

    init {
        if (!incremental) {
            // Drops a record left by an earlier build so that a full run starts without stale
            // data.
            mRecordFile.delete()
        }
    }

    internal fun updateClass(classInfo: ClassInfo) {
        mClassGraph[classInfo.name] = classInfo
    }

    internal fun deleteClass(name: String) {
        mClassGraph.remove(name)
    }

    fun getClassGraph(): Map<String, ClassInfo> {
        // Returns a copy, so the caller does not see changes made after this call.
        return mClassGraph.toMap()
    }

    // Walks the superclass chain, also checking the interfaces each class implements
    fun instanceOf(className: String, superName: String): Boolean {
        if (className == superName) return true
        var classInfo: ClassInfo? = mClassGraph[className]
        while (true) {
            if (classInfo == null) {
                return false
            }
            if (classInfo.superClass == superName) {
                return true
            }
            if (implOf(classInfo, superName)) {
                return true
            }
            if (classInfo.superClass == null) {
                return false
            }
            classInfo = mClassGraph[classInfo.superClass]
        }
    }

    private fun implOf(classInfo: ClassInfo, intfName: String): Boolean {
        val interfaces = classInfo.interfaces
        if (interfaces == null || interfaces.isEmpty()) {
            return false
        }
        if (interfaces.contains(intfName)) {
            return true
        }

        // Recursion follows each interface's own entry, so interfaces it inherits from other
        // interfaces are found too.
        for (superIntf in interfaces) {
            if (instanceOf(superIntf, intfName)) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    internal fun saveClassRecord() {
        val sink = mRecordFile.sink().buffer()
        val recordInfo = mGson.toJson(mClassGraph)
        // Uses the platform default charset, which matches the FileReader used by
        // readLastClassRecord.
        sink.writeString(recordInfo, Charset.defaultCharset()).close()
    }

    internal fun readLastClassRecord() {
        if (incremental) {
            if (mRecordFile.exists()) {
                FileReader(mRecordFile).use { jsonReader ->
                    mClassGraph.clear()
                    // Clearing first means entries recorded before the load are replaced, not
                    // merged.
                    mClassGraph.putAll(mGson.fromJson(jsonReader, object : TypeToken<Map<String, ClassInfo>>() {}.type))
                }
            }
        }
    }
}
