/*
 * Keeps one SearchItemPlayController per list position, so that after startPlay only the requested
 * position has been told to play. Items register under their position. startPlay starts the entry
 * at the requested position and pauses every other registered entry. unRegisterController drops an
 * entry.
 */
package com.kwai.theater.component.search.result.video;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

//搜索结果页播放控制
public class SearchPagePlayController {
    private static final String TAG = "SearchPlayController";
    private Map<Integer, SearchItemPlayController> mControlListenerHashMap;
    /**
     * Position passed to the latest startPlay, whether found or not; it is used only in log
     * messages.
     */
    private int mLastPlayPosition;

    public SearchPagePlayController() {
        if (PatchProxy.applyVoid(this, SearchPagePlayController.class, "1")) {
            return;
        }
        mControlListenerHashMap = new HashMap<>();
    }

    public void registerController(int position, SearchItemPlayController searchItemPlayController) {
        if (PatchProxy.applyVoidIntObject(SearchPagePlayController.class, "3", this, position, searchItemPlayController)) {
            return;
        }
        // 防止旧的视频没有暂停的case
        SearchItemPlayController controller = mControlListenerHashMap.get(position);
        if (controller != null) {
            Logger.w(TAG, "pausePlay old position: " + position + ", lastPosition: " + mLastPlayPosition);
            // For example, if position 3 is registered again, the old controller at 3 is paused
            // with userInteract=true and is then overwritten by the put below.
            controller.pausePlay(true);
        }

        mControlListenerHashMap.put(position, searchItemPlayController);
    }

    public void startPlay(int position) {
        if (PatchProxy.applyVoidInt(SearchPagePlayController.class, "2", this, position)) {
            return;
        }
        Logger.d(TAG, "startPlay position: " + position + ", lastPosition: " + mLastPlayPosition);
        mLastPlayPosition = position;
        boolean find = false;
        // HashMap order is unspecified, so the start call may come before or after the pauses.
        // Example: with entries 0, 1 and 2, startPlay(1) starts 1 and pauses 0 and 2.
        for (Map.Entry<Integer, SearchItemPlayController> entry : mControlListenerHashMap.entrySet()) {
            int key = entry.getKey();
            SearchItemPlayController value = entry.getValue();
            // Null entries are skipped, since registerController stores whatever controller it is
            // given.
            if (value != null) {
                if (position == key) {
                    value.startPlay();
                    find = true;
                } else {
                    value.pausePlay(true);
                }
            }
        }
        // When the position is unknown nothing is started, yet all registered controllers have
        // still been paused.
        if (!find) {
            Logger.e(TAG, "can not find target position playController position: " + position);
        }
    }

    public void unRegisterController(int position) {
        if (PatchProxy.applyVoidInt(SearchPagePlayController.class, "4", this, position)) {
            return;
        }
        // Removal does not pause the controller.
        mControlListenerHashMap.remove(position);
    }
}
