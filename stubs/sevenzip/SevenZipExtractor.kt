/*
 * Stand-in for the 7-Zip helper of the KXB bundle SDK (package sevenzip): the name KXB's preset
 * installer uses for SevenZipUtils.
 */
package sevenzip

typealias SevenZipExtractor = SevenZipUtils
