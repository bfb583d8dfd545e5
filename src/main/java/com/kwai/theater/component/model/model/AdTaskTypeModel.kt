/*
 * Holds a single integer constant, BASE_TYPE, in a companion object.
 */
package com.kwai.theater.component.model.model

class AdTaskTypeModel {
    companion object {
        const val BASE_TYPE = 1
    }
}
