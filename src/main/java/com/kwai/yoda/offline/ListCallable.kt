/*
 * Callable that hands back the list it was built with.
 */
package com.kwai.yoda.offline

import java.util.concurrent.Callable

class ListCallable(val list: List<*>) : Callable<List<*>> {

    override fun call(): List<*> = list
}
