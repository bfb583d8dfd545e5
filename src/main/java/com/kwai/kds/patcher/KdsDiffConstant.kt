package com.kwai.kds.patcher

/**
 * The setter is private, so the name can be read from Java statics but not changed from outside.
 */
class KdsDiffConstant {
    companion object {
        // diff 包中 meta 文件的名字
        @JvmStatic
        var META_FILE_NAME = "meta.json"
            private set
    }
}
