/*
 * Holds a saved reading position and its text as a Parcelable record, stamped by default with the
 * time it was created.
 */
package com.kuaishou.novel.read.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bookmark(
    val time: Long = System.currentTimeMillis(),
    var chapterIndex: Int = 0,
    var chapterPos: Int = 0,
    var chapterName: String = "",
    var bookText: String = "",
    var content: String = ""
) : Parcelable
