/*
 * Integer states for the list's bottom loading view: no more data, loaded, or failed.
 */
package com.kwai.kds.synclist

object BottomLoadingState {
  const val NO_MORE_DATA = 1
  const val LOAD_DATA_OK = 2
  const val LOAD_DATA_ERROR = 3
}
