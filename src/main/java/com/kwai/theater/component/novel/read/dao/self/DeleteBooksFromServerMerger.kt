/*
 * Combines two JsonObject deletion results by keeping the first and dropping the second; for
 * example, merging an empty object with a server reply yields the empty object.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 合并两个删除结果，返回第一个
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal object DeleteBooksFromServerMerger : (JsonObject, JsonObject) -> JsonObject {
    override fun invoke(first: JsonObject, second: JsonObject): JsonObject {
        val result = PatchProxy.applyTwoRefs(first, second, this, DeleteBooksFromServerMerger::class.java, "1")
        if(result != PatchProxyResult::class.java)
        {
            return result as JsonObject
        }
        // The second argument is only passed to PatchProxy and is otherwise ignored.
        return first
    }
}
