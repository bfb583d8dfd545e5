package com.kuaishou.athena.reader_core.model

import java.io.Serializable

/**
 * One block of the novel classify page (an item of the classify response's list): [name] is the
 * left-hand tag group's entry, [text] the block's title, [type] the item view it shows as, and
 * [tags] the tags it lists. Compared as a whole by the classify list's diff callback.
 */
data class CategoryTagBlock(
    var name: String? = null,
    var text: String? = null,
    var type: Int = 0,
    var tags: List<BookTag> = emptyList()
) : Serializable
