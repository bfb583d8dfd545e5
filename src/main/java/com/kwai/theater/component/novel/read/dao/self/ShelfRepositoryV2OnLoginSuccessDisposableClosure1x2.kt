/*
 * Failure callback paired with Closure1x1; it only logs the error through Logger.d.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.theater.core.log.Logger

object ShelfRepositoryV2OnLoginSuccessDisposableClosure1x2 :(Throwable)->Unit{
    override fun invoke(e:Throwable){
        Logger.d("ShelfRepositoryV2","getAllBooksFromDatabase error: $e")
    }

}
