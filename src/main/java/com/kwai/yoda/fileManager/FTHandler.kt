/*
 * Contract that decides whether a given ft string is valid.
 */
package com.kwai.yoda.fileManager

interface FTHandler {
  fun isValidFT(ft: String): Boolean
}
