package com.kwai.theater.component.novel.bookshelf

/**
 * How the bookshelf lays its books out, stored by [title] under "shelf_style" by [BookShelfManager]
 * (LIST when nothing or an unknown title is stored).
 */
enum class BookShelfStyle(val title: String) {
    LIST("list")
}
