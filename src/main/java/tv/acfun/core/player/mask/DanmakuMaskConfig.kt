/*
 * Holds mask settings: two mutable flags for SVG parsing and path transform, plus fixed preload,
 * download-strategy and CDN-report options.
 */
package tv.acfun.core.player.mask

import com.velbeno.download.DownloadTask

data class DanmakuMaskConfig(

    /**
     * 是否使用原始的svg图像。
     */
    var parseSvg: Boolean = true,

    /**
     * 动态Path坐标系转换的开关
     */
    var transformPath: Boolean = true,

    /**
     * 是否启用预加载。
     */
    val enablePreload: Boolean = true,

    /**
     * 下载策略
     */
    val taskType: DownloadTask.DownloadTaskType = DownloadTask.DownloadTaskType.IMMEDIATE,

    val needCDNReport: Boolean = true,
)
