package com.kwai.library.widget.popup.common.config

import com.smile.gifshow.annotation.api.annotation.API
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
interface IVisibleChangeObservableFactory<T> {
    /**
     * Wraps a source object so that changes to its visibility can be observed.
     */
    fun create(src: T): VisibilityChangeObservable
}
