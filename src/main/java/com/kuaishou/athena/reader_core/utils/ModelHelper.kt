package com.kuaishou.athena.reader_core.utils

import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.athena.reader_core.model.BookContent
import com.kuaishou.athena.reader_core.model.VolumeItemModel

/**
 * A book's contents (its volumes and their chapters) as the contents list shows them.
 */
object ModelHelper {

    /**
     * The volumes' chapters in one list, each volume's chapters after its heading (a volume without
     * a name gets none), each chapter attached to its volume; inverted, the volumes and their
     * chapters are listed from the last, each heading still over its chapters.
     */
    fun flattenContents(contents: List<BookContent>?, invertOrder: Boolean): List<BookChapter> {
        val list = ArrayList<BookChapter>()
        val volumes = contents.orEmpty().let { if (invertOrder) it.reversed() else it }
        volumes.forEach { volume ->
            if (volume.volumeName.isNotEmpty()) {
                list.add(VolumeItemModel(volume))
            }
            val chapters = if (invertOrder) volume.chapters.reversed() else volume.chapters
            chapters.forEach { chapter ->
                chapter.attachedVolume = volume
                list.add(chapter)
            }
        }
        return list
    }

    /**
     * The place (from 0) of the chapter with this id among all of the book's chapters, or -1 when
     * the book has no such chapter.
     */
    fun getChapterIndex(chapterId: Long?, contents: List<BookContent>?): Int {
        var index = 0
        contents?.forEach { volume ->
            volume.chapters.forEach { chapter ->
                if (chapter.chapterId == chapterId) {
                    return index
                }
                index++
            }
        }
        return -1
    }
}
