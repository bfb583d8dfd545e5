// Stand-in for the danmaku mask player's manager (tv.acfun.core.player.mask), a renderer whose
// core stands nowhere: it fetches and draws no mask.
package tv.acfun.core.player.mask;

public class KSDanmakuMaskManager {

    public void updateVideoTime(String type, long timeMs) {
    }

    public void setEnable(boolean enable) {
    }

    public void release() {
    }
}
