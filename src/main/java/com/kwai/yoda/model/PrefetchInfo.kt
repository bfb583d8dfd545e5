package com.kwai.yoda.model

/**
 * One entry of an offline package's "preFetchList" as the update API sends it; the SDK keeps the
 * list with the package and reads none of its fields.
 */
class PrefetchInfo
