/*
 * Singleton that tells registered listeners when an episode is unlocked or paid for. Listeners
 * join through register and leave through unRegister. notifyUnLockOrPaySuccess hands the loop to
 * Utils.runOnUiThread, so callbacks run on the UI thread against the list as it stands when that
 * task runs.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 剧集解锁、支付成功回调的通知类
 */
public class TubeUnLockOrPaySuccessNotifier {

    private TubeUnLockOrPaySuccessNotifier() {
    }

    public static class Holder {
        private static final TubeUnLockOrPaySuccessNotifier sInstance =
                new TubeUnLockOrPaySuccessNotifier();
    }

    public static TubeUnLockOrPaySuccessNotifier getInstance() {
        return Holder.sInstance;
    }

    /**
     * Plain list in insertion order, so duplicates are kept and each copy is called, and register
     * drops null so it is never added.
     */
    private final List<TubeUnLockOrPaySuccessListener> mListeners = new ArrayList<>();

    public void notifyUnLockOrPaySuccess() {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubeUnLockOrPaySuccessListener mListener : mListeners) {
                    mListener.onUnLockOrPaySuccess();
                }
            }
        });
    }

    public void register(TubeUnLockOrPaySuccessListener tubeUnLockOrPaySuccessListener) {
        if (tubeUnLockOrPaySuccessListener != null) {
            mListeners.add(tubeUnLockOrPaySuccessListener);
        }
    }

    public void unRegister(TubeUnLockOrPaySuccessListener tubeUnLockOrPaySuccessListener) {
        mListeners.remove(tubeUnLockOrPaySuccessListener);
    }
}
