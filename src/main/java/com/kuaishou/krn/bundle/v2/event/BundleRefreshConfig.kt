package com.kuaishou.krn.bundle.v2.event

/**
 * How open pages of a bundle take its newly installed version: `id` 0 leaves them (default),
 * 1 reloads them at once (force), 2 asks the user on the page in front (front notify), with
 * `desc` as the question.
 */
data class BundleRefreshConfig(val id: Int = 0, val desc: String? = null)
