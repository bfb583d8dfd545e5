package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable

/**
 * A client-log message that other messages here carry. No caller reads or sets a field of it, so it
 * carries none; the fields of an encoded one are skipped when decoding.
 */
@Serializable
class EditorSdkPreviewPlayerRenderStats
