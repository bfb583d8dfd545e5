/*
 * Maps the Int result of a local deletion step to a single empty Gson JsonObject, so the step fits
 * into JsonObject-typed Rx streams.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 将本地删除结果转换为空的 JsonObject
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal object DeleteBooksFromServerLocalObservable : (Int) -> ObservableSource<out JsonObject> {

    override fun invoke(integer: Int): ObservableSource<out JsonObject> {
        val result = PatchProxy.applyOneRefs(integer, this, DeleteBooksFromServerLocalObservable::class.java, "1")
        // A value other than the PatchProxyResult class sentinel comes from a patch and is
        // returned in place of the empty object.
        if(result != PatchProxyResult::class.java)
        {
            @Suppress("UNCHECKED_CAST")
            return result as ObservableSource<out JsonObject>
        }
        return Observable.just(JsonObject())
    }
}
