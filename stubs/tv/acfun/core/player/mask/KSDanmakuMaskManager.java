// Stand-in for the danmaku mask player's manager (tv.acfun.core.player.mask), a renderer whose
// core stands nowhere: it fetches and draws no mask; it keeps whether masking is on and the last
// video time each timer source reported, until released.
package tv.acfun.core.player.mask;

import java.util.HashMap;
import java.util.Map;

public class KSDanmakuMaskManager {

    private final Map<String, Long> videoTimes = new HashMap<>();

    private boolean enable;

    public void updateVideoTime(String type, long timeMs) {
        videoTimes.put(type, timeMs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void release() {
        videoTimes.clear();
    }
}
