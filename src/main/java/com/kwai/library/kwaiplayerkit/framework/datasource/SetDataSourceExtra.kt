/*
 * Extra options carried with a data source; isPreCreate defaults to false.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource

data class SetDataSourceExtra(
    val isPreCreate: Boolean = false
)
