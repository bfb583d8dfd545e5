/*
 * Counts down once per second on its own HandlerThread: it calls onTick with the seconds left,
 * then onFinish after the tick for zero. The constructor runs the first tick at once on the
 * caller's thread, and later ticks arrive as delayed message 0. pause only drops pending messages,
 * and tick starts counting again; cancel also quits the thread and clears the listener.
 */
package app.face.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class FaceTimer implements Handler.Callback {

    private int secondsLeft;

    private TimerCallback listener;

    private Handler handler;

    private HandlerThread thread;

    private volatile boolean cancelled = false;

    public FaceTimer(int seconds, TimerCallback listener) {
        this.secondsLeft = seconds;
        this.listener = listener;
        this.thread = new HandlerThread("CountdownUpdater");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper(), this);
        this.tick();
    }

    public static FaceTimer create(int seconds, TimerCallback listener) {
        return new FaceTimer(seconds, listener);
    }

    public void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(0);
        this.handler.removeCallbacks(null);
        this.release();
    }

    public void pause() {
        this.handler.removeMessages(0);
        this.handler.removeCallbacks(null);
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
     * Runs one step right away on the calling thread. Starting from 3, the calls are onTick(3),
     * onTick(2), onTick(1), onTick(0) and then onFinish.
     */
    public void tick() {
        this.handleMessage(this.handler.obtainMessage());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (cancelled) return false;
        TimerCallback current = listener;
        if (current != null) {
            current.onTick(secondsLeft);
        }
        secondsLeft--;
        // The count drops below zero only after the tick for zero has been delivered, which is
        // what ends the countdown.
        if (secondsLeft >= 0) {
            handler.sendEmptyMessageDelayed(0, 1 * 1000);//1秒后发送消息
        } else {
            cancelled = true;
            synchronized (this) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
            release();
        }
        return false;
    }

    public interface TimerCallback {

        void onFinish();

        void onTick(int second);
    }
}
