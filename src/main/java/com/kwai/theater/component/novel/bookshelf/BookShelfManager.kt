/*
 * Persists the bookshelf's display style and the last shelf response in a private preferences
 * file, which is opened lazily on first access. The style is stored as its title string and read
 * back through transStr2ShelfStyle. The cache is stored as Gson JSON and parsed back on every
 * read.
 */
package com.kwai.theater.component.novel.bookshelf

import android.content.Context
import android.content.SharedPreferences
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.gson.KGson

object BookShelfManager {

    private val spDelegate by lazy {
        ServiceProvider.getApplication().getSharedPreferences("novel_book", Context.MODE_PRIVATE)
    }

    private val sp: SharedPreferences
        get() = spDelegate

    var shelfStyle: BookShelfStyle
        get() = transStr2ShelfStyle(sp.getString("shelf_style", BookShelfStyle.LIST.title))
        set(value) {
            sp.edit().putString("shelf_style", value.title).apply()
        }

    var shelfCache: BooksResponse?
        get() {
            // A missing entry and JSON that fails to parse both yield null instead of throwing.
            return sp.getString("shelf_cache", null)?.let {
                it.runCatching {
                    KGson.KWAI_GSON.fromJson(this, BooksResponse::class.java)
                }.getOrNull()
            }
        }
        set(value) {
            // The value is serialized on every assignment and written asynchronously through
            // apply().
            sp.edit().putString("shelf_cache", KGson.KWAI_GSON.toJson(value)).apply()
        }

    /**
     * Maps a stored title to its shelf style, falling back to [BookShelfStyle.LIST].
     */
    fun transStr2ShelfStyle(style: String?): BookShelfStyle {
        // Matching is by exact title, so null or an unrecognised stored title falls through to
        // LIST, the same default the getter uses.
        for (shelfStyle in BookShelfStyle.values()) {
            if (shelfStyle.title == style) {
                return shelfStyle
            }
        }
        return BookShelfStyle.LIST
    }

    const val KEY_SHELF_STYLE: String = "ShelfStyle"
}
