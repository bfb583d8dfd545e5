/*
 * Two-argument combiner over JsonObjects that keeps the first argument and discards the second,
 * unless PatchProxy supplies a replacement value.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ShelfRepositoryV2DeleteBooksFromServerDClosure : Function2<JsonObject, JsonObject, JsonObject> {

    override fun invoke(first: JsonObject, second: JsonObject): JsonObject {
        val result = PatchProxy.applyTwoRefs(
            first,
            second,
            this,
            ShelfRepositoryV2DeleteBooksFromServerDClosure::class.java,
            "1"
        )
        if (result !== PatchProxyResult::class.java) {
            return result as JsonObject
        }
        // For inputs (a, b) the result is a, so folding several responses yields the earliest one.
        return first
    }

}
