package com.kuaishou.athena.reader_core.model

/**
 * A volume's heading row in a book's flattened contents (ModelHelper.flattenContents): named as
 * its volume, attached to it, and told apart from the chapters by its type. Its id is -1, so it is
 * never taken for the chapter being read.
 */
class VolumeItemModel(volume: BookContent) : BookChapter(isVolume = true) {
    init {
        chapterId = -1L
        chapterName = volume.volumeName
        attachedVolume = volume
    }
}
