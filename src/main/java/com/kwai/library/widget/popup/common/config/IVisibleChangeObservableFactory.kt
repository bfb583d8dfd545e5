/*
 * Creates a VisibilityChangeObservable that tracks the visibility of a given source object of type
 * T.
 */
package com.kwai.library.widget.popup.common.config

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
interface IVisibleChangeObservableFactory<T> {
    fun create(src: T): VisibilityChangeObservable
}
