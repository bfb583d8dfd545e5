package com.kuaishou.novel.read.ui.entities

/**
 * The way a page turn goes.
 */
enum class PageDirection {
    PREV, NEXT
}
