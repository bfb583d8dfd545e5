/*
 * Counts down once per second on its own handler thread. It calls onTick with the remaining
 * seconds and then onFinish, after which the thread is quit and the listener is dropped.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 功能描述：倒计时工具类。
 */
public class CountdownTimer implements Handler.Callback {

    /** 剩余秒数 */
    public int remainingSeconds;
    /** 倒计时监听器 */
    public CountdownListener listener;
    /** 倒计时线程 */
    public HandlerThread thread;
    /** 倒计时Handler */
    public Handler handler;

    /** 倒计时是否结束 */
    public volatile boolean finished = false;

    public CountdownTimer(int seconds, CountdownListener listener) {
        this.remainingSeconds = seconds;
        this.listener = listener;
        thread = new HandlerThread("CountdownUpdater");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        // The first tick runs synchronously on the constructing thread; later ticks run on the
        // handler thread at 1000 ms intervals.
        this.handleMessage(handler.obtainMessage());
    }

    /**
     * 创建CountdownTimer对象
     *
     * @param seconds  倒计时总时间，单位：秒
     * @param listener 倒计时监听器
     * @return CountdownTimer对象
     */
    public static CountdownTimer create(int seconds, CountdownListener listener) {
        return new CountdownTimer(seconds, listener);
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        finished = true;
        handler.removeMessages(0);
        handler.removeCallbacks(null);
        release();
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        // Pausing only drops the pending tick; calling tick() resumes the countdown by running one
        // tick at once on the caller's thread.
        handler.removeMessages(0);
        handler.removeCallbacks(null);
    }

    public final void release() {
        if (thread != null) {
            thread.quit();
        }
        synchronized (this) {
            listener = null;
        }
    }

    /**
     * 立即处理一次计时
     */
    public void tick() {
        this.handleMessage(handler.obtainMessage());
    }

    @Override
    public boolean handleMessage(Message message) {
        if (finished) {
            return false;
        }
        CountdownListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onTick(remainingSeconds);
        }
        // onTick sees the value before the decrement, so a start of 3 reports 3, 2, 1 and 0 and
        // then finishes: seconds plus one ticks.
        --remainingSeconds;
        if (remainingSeconds >= 0) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            finished = true;
            // onFinish runs under the same lock that release uses to clear the listener, so the
            // listener cannot be cleared while onFinish runs.
            synchronized (this) {
                CountdownListener finishListener = listener;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
            release();
        }
        return false;
    }

    /**
     * 倒计时监听器
     */
    public interface CountdownListener {

        /**
         * 正在倒计时
         *
         * @param remainingTime 剩余时间，单位：秒
         */
        void onTick(int remainingTime);

        /**
         * 倒计时结束
         */
        void onFinish();
    }

}
