/*
 * Holds one search log event as a protobuf-serializable value: an optional URL package, the
 * keyword, an integer search type and entry source, and a list of result packages. The nested Type
 * and Source annotations group the allowed integer codes and mark the two Int fields that take
 * them.
 */
package com.kuaishou.client.log.event.packages

import com.kuaishou.client.log.content.packages.SearchResultPackage
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SearchEvent internal constructor(
    @ProtoNumber(1)
    val urlPackage: UrlPackage? = null,
    // 搜索关键字
    @ProtoNumber(2)
    val keyword: String = "",
    // 搜索类型
    @Type
    @ProtoNumber(3)
    val type: Int = Type.UNKONWN1,
    // 搜索入口
    @Source
    @ProtoNumber(4)
    val source: Int = Source.UNKONWN2,
    // 搜索结果包
    @ProtoNumber(5)
    val searchResultPackage: List<SearchResultPackage> = emptyList(),
) {
    /**
     * BINARY retention keeps this marker in class files but hides it from reflection at runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    internal annotation class Type {
        companion object {
            /**
             * Zero is the default for type when no search type is given.
             */
            const val UNKONWN1 = 0

            const val UNIVERSAL = 1

            const val VERTICAL = 2
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    internal annotation class Source {
        companion object {
            /**
             * Zero is the default for source when no entry is given.
             */
            const val UNKONWN2 = 0

            const val SEARCH_BOX = 1

            const val SEARCH_HISTORY = 2

            const val SEARCH_ASSOCIATIVE_WORD = 3

            const val SEARCH_TRENDING_WORDS = 4

            const val SEARCH_PUSH = 5

            const val SEARCH_SILENT = 6

            const val SEARCH_GUESS = 7
        }
    }
}
