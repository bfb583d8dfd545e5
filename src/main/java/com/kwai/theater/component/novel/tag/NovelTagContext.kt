/*
 * Holds the shared state for the novel tag page: a nullable fragment and a set of RxJava
 * PublishSubjects. Each one is annotated with a string key so that components can send and observe
 * page events such as refresh, tag change, header height, scroll-to-top and dialog open or close.
 * PublishSubject is hot, so a subscriber gets only items emitted after it subscribes, and
 * observers must subscribe before the matching signal is sent. getObjectsByTag gives the registry
 * an accessor for this class.
 */
package com.kwai.theater.component.novel.tag

import com.kuaishou.athena.reader_core.model.BookTag
import com.smile.gifshow.annotation.inject.TagRegistry
import com.smile.gifshow.annotation.provider.annotation.Provider
import io.reactivex.subjects.PublishSubject

class NovelTagContext : TagRegistry {

    @Provider("FRAGMENT")
    var fragment: NovelTagFragment? = null

    @Provider("tag_page_refresh_signal")
    val pageRefreshSubject: PublishSubject<Int> = PublishSubject.create()

    @Provider("show_tag_select_dialog")
    val showTagSelectDialogSubject: PublishSubject<Int> = PublishSubject.create()

    @Provider("close_tag_select_dialog")
    val closeTagSelectDialogSubject: PublishSubject<Int> = PublishSubject.create()

    @Provider("refresh_by_tag_select_dialog")
    val refreshByTagSelectDialogSubject: PublishSubject<Int> = PublishSubject.create()

    @Provider("tag_change_signal")
    val tagChangeSubject: PublishSubject<BookTag> = PublishSubject.create<BookTag>()

    @Provider("tag_header_height_signal")
    val headerHeightSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    @Provider("tag_show_option_signal")
    val showOptionSubject: PublishSubject<String> = PublishSubject.create<String>()

    @Provider("page_scroll_top")
    val scrollTopSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    @Provider("tag_close_option_layout")
    val closeOptionLayoutSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    @Provider("tag_dialog_alive_signal")
    val dialogAliveSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>() // sendFrom: NovelTagHeaderDialog

    @Provider("tag_dialog_close_signal")
    val dialogCloseSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    @Provider("tag_filter_page_success")
    val filterPageSuccessSubject: PublishSubject<Int> = PublishSubject.create<Int>()

    @Provider(("tag_filter_button_dialog"))
    val filterButtonSubject: PublishSubject<Int> = PublishSubject.create<Int>() // sendFrom: NovelTagHeaderDialog

    /**
     * Only the "provider" tag yields its accessor; any other tag, including null, maps the class
     * to null rather than leaving it out.
     */
    override fun getObjectsByTag(tag: String?): MutableMap<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        if (tag == "provider") {
            // A new accessor is created on every call with the "provider" tag and is not cached.
            map[NovelTagContext::class.java] = NovelTagContextAccessor()
        } else {
            map[NovelTagContext::class.java] = null
        }
        return map
    }
}
