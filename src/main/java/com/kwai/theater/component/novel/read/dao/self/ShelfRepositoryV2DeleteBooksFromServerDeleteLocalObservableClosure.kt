/*
 * Turns the integer result of the local delete step into an Observable emitting one empty
 * JsonObject, so the chain continues as a JsonObject stream whatever that integer was.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ShelfRepositoryV2DeleteBooksFromServerDeleteLocalObservableClosure :
    Function1<Int, ObservableSource<out JsonObject>> {

    override fun invoke(result: Int): ObservableSource<out JsonObject> {
        val patchResult = PatchProxy.applyOneRefs(
            result,
            this,
            ShelfRepositoryV2DeleteBooksFromServerDeleteLocalObservableClosure::class.java,
            "1"
        )
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as ObservableSource<out JsonObject>
        }
        // The input is never inspected, so 0 and 5 both yield the same single empty object.
        return Observable.just(JsonObject())
    }

}
