package com.kwai.theater.framework.popup.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Shows one toast at a time: a newer toast replaces the shown one (which is dismissed; the newer
 * one shows once it is gone, and a still newer request takes the waiting place), and a shown
 * toast is dismissed when its duration has run out (LENGTH_SHORT 1500 ms, LENGTH_LONG 2000 ms,
 * any other positive value in ms; -2 stays until dismissed). Called on the main thread.
 */
public class ToastManager {
    private static final int MSG_TIMEOUT = 0;
    private static final int DURATION_INDEFINITE = -2;
    private static final ToastManager INSTANCE = new ToastManager();

    /** What a toast does when the manager shows or dismisses it. */
    public interface Callback {
        void show();

        void dismiss(boolean animator);
    }

    private static final class Record {
        final WeakReference<Callback> mCallback;
        int mDuration;

        Record(int duration, Callback callback) {
            mCallback = new WeakReference<>(callback);
            mDuration = duration;
        }

        boolean is(@Nullable Callback callback) {
            return callback != null && mCallback.get() == callback;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                handleTimeout((Record) msg.obj);
                return true;
            }
            return false;
        }
    });
    @Nullable
    private Record mCurrent;
    @Nullable
    private Record mNext;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(int duration, @NonNull Callback callback) {
        if (isCurrentLocked(callback)) {
            // Asked again while shown: the new duration counts from now.
            mCurrent.mDuration = duration;
            mHandler.removeCallbacksAndMessages(mCurrent);
            scheduleTimeout(mCurrent);
            return;
        }
        if (isNextLocked(callback)) {
            mNext.mDuration = duration;
        } else {
            mNext = new Record(duration, callback);
        }
        if (mCurrent != null) {
            // The shown toast makes way; the next one shows when it is gone.
            cancel(mCurrent);
            return;
        }
        showNext();
    }

    public void dismiss(@NonNull Callback callback) {
        if (isCurrentLocked(callback)) {
            cancel(mCurrent);
        } else if (isNextLocked(callback)) {
            mNext = null;
        }
    }

    /** The toast is on screen: its time starts. */
    public void onShown(@NonNull Callback callback) {
        if (isCurrentLocked(callback)) {
            scheduleTimeout(mCurrent);
        }
    }

    /** The toast's view is gone: the next toast may show. */
    public void onDismissed(@NonNull Callback callback) {
        if (isCurrentLocked(callback)) {
            mHandler.removeCallbacksAndMessages(mCurrent);
            mCurrent = null;
            if (mNext != null) {
                showNext();
            }
        }
    }

    public boolean isCurrent(@NonNull Callback callback) {
        return isCurrentLocked(callback);
    }

    public boolean isCurrentOrNext(@NonNull Callback callback) {
        return isCurrentLocked(callback) || isNextLocked(callback);
    }

    private void showNext() {
        mCurrent = mNext;
        mNext = null;
        Callback callback = mCurrent == null ? null : mCurrent.mCallback.get();
        if (callback == null) {
            mCurrent = null;
            return;
        }
        callback.show();
    }

    private void cancel(@NonNull Record record) {
        Callback callback = record.mCallback.get();
        if (callback == null) {
            // The toast is gone without telling: free its place.
            onDismissedRecord(record);
            return;
        }
        mHandler.removeCallbacksAndMessages(record);
        callback.dismiss(true);
    }

    private void onDismissedRecord(@NonNull Record record) {
        if (record == mCurrent) {
            mCurrent = null;
            if (mNext != null) {
                showNext();
            }
        }
    }

    private void scheduleTimeout(@NonNull Record record) {
        if (record.mDuration == DURATION_INDEFINITE) {
            return;
        }
        long duration;
        if (record.mDuration == Toast.LENGTH_SHORT) {
            duration = 1500;
        } else if (record.mDuration == Toast.LENGTH_LONG) {
            duration = 2000;
        } else {
            duration = record.mDuration;
        }
        mHandler.removeCallbacksAndMessages(record);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, record), duration);
    }

    private void handleTimeout(@NonNull Record record) {
        if (record == mCurrent) {
            cancel(record);
        }
    }

    private boolean isCurrentLocked(@Nullable Callback callback) {
        return mCurrent != null && mCurrent.is(callback);
    }

    private boolean isNextLocked(@Nullable Callback callback) {
        return mNext != null && mNext.is(callback);
    }
}
