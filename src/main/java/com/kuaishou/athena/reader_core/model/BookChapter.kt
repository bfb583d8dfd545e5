/*
 * Models one chapter of a book for both Java serialization and Gson. Equality and hashing use only
 * chapterId, so two chapters with the same id match whatever their other fields hold. Extra
 * key-value data comes from the JSON string in variable. That string is parsed once into a lazy
 * map, and putVariable and getVariable both read and write that map.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kuaishou.athena.reader_core.utils.GSON
import com.kwai.theater.utility.Md5Util
import java.io.Serializable

open class BookChapter(
    var url: String = "",
    var isVolume: Boolean = false,
    var bookUrl: String = "",
    var index: Int = 0,
    var isVip: Boolean = false,
    var isPay: Boolean = false,
    var tag: String? = null,
    var start: Long? = null,
    var end: Long? = null,

    var startFragmentId: String? = null,
    var endFragmentId: String? = null,
    var variable: String? = null

) : Serializable {
    @SerializedName("chapterId")
    var chapterId: Long? = null

    @SerializedName("chapterName")
    var chapterName: String = ""

    var attachedVolume: BookContent? = null

    companion object {
        private const val serialVersionUID = -47L
    }

    override fun equals(other: Any?): Boolean {
        if (other is BookChapter) {
            // Two chapters whose chapterId is null also compare equal.
            return other.chapterId == this.chapterId
        }
        return false
    }

    fun getFileName(suffix: String = "nb"): String {
        // Index 7 gives "00007-" followed by the chapterName digest and ".nb". An index above
        // 99999 just prints more digits.
        return String.format("%05d-%s.%s", index, Md5Util.getMd5Digest(chapterName), suffix)
    }

    override fun hashCode(): Int {
        // Matches equals, so a null chapterId hashes to 0.
        return chapterId?.hashCode() ?: 0
    }

    // Parsed from the JSON in [variable]; falls back to an empty map when parsing fails
    private val variableMap: HashMap<String, String> by lazy {
        // Any parse exception or non-map result yields an empty map. Because the value is lazy,
        // changing variable after first access has no effect here.
        kotlin.runCatching {
            val parsed: Any? = GSON.fromJson(variable, object : TypeToken<HashMap<String, String>>() {}.type)
            @Suppress("UNCHECKED_CAST")
            parsed as? HashMap<String, String>
        }.getOrNull() ?: HashMap()
    }

    fun putVariable(
        key: String,
        s: String?
    ): Boolean {
        // A null value is ignored and leaves any existing entry in place. The method returns true
        // in every case.
        s?.let {
            variableMap.put(key, s)
        }
        return true
    }

    fun getVariable(key: String): String? {
        return variableMap[key]
    }}
