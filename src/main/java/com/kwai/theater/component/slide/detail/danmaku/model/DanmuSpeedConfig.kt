/*
 * Keeps the danmaku speed choices in ascending order and maps between picker positions, speed
 * values and labels, with speedString positions matching getSpeed positions.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

object DanmuSpeedConfig {
    /**
     * Sorting puts the no-argument entry, speed 1.0, at position 2, which defaultSpeedInfo relies
     * on.
     */
    private val DANMU_SPEED = arrayListOf(
        DanmuSpeedInfo(0.5f, "超慢"),
        DanmuSpeedInfo(0.75f, "慢"),
        DanmuSpeedInfo(),
        DanmuSpeedInfo(1.25f, "快"),
        DanmuSpeedInfo(1.5f, "超快"),
    ).sortedBy { it.speed }

    private val DANMU_SPEED_STRING: List<String> by lazy {
        DANMU_SPEED.map { it.speedText }
    }

    // 获取速度文案列表
    val speedString: List<String>
        get() = DANMU_SPEED_STRING

    // 获取默认速度
    val defaultSpeedInfo: DanmuSpeedInfo
        get() = DANMU_SPEED[2]

    // 根据位置获取速度信息
    fun getSpeed(index: Int): DanmuSpeedInfo {
        // Throws for an index outside 0 to 4.
        return DANMU_SPEED[index]
    }

    // 根据位置获取速度信息，越界时返回传入的默认值或标准速度
    fun getSpeedOrDefault(index: Int, default: DanmuSpeedInfo? = null): DanmuSpeedInfo {
        return DANMU_SPEED.getOrNull(index) ?: default ?: DanmuSpeedInfo()
    }

    // 根据速度获取索引
    fun getSpeedSelectIndex(speed: Float): Int {
        // Uses exact float equality and gives -1 when nothing matches, e.g. 1.1f.
        return DANMU_SPEED.indexOfFirst { it.speed == speed }
    }

    // 根据速度获取文案
    fun getSpeedSelectString(speed: Float): String {
        return DANMU_SPEED.firstOrNull { it.speed == speed }?.speedText ?: "标准"
    }
}
