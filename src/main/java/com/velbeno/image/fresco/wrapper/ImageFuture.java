/*
 * Blocking Future filled through the ImageCallback methods. onCompleted stores the drawable, sets
 * the received flag and wakes waiters, while both get overloads block on the same monitor in doGet
 * until that flag is set. A null drawable still counts as a result. Cancellation is not supported
 * and progress is ignored.
 */
package com.velbeno.image.fresco.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import callback.ImageCallbacks;

@API(level = APIAccessLevel.PUBLIC)
public class ImageFuture implements Future<Drawable>, ImageCallback {
    private Drawable mResult;
    /**
     * Kept apart from mResult so that a null drawable can be told apart from no result yet.
     */
    private boolean mResultReceived;

    /**
     * Private, so instances come from newFuture.
     */
    private ImageFuture() {
        if (PatchProxy.applyVoid(this, ImageFuture.class, "2")) {
            return;
        }
        this.mResultReceived = false;
    }

    /**
     * A null time waits with no limit. A positive time waits at most that many milliseconds,
     * recomputing what is left against a fixed deadline because wait can return early; for
     * example, a 500 ms limit woken after 200 ms waits 300 more. Zero or a negative time does not
     * wait and throws TimeoutException unless the result has already arrived.
     */
    private synchronized Drawable doGet(Long time) throws InterruptedException, ExecutionException, TimeoutException {
        Object res = PatchProxy.applyOneRefs(time, this, ImageFuture.class, "5");
        if (res != PatchProxyResult.class) {
            return (Drawable) res;
        }
        if (this.mResultReceived) {
            return this.mResult;
        }
        if (time == null) {
            // Looping on the flag covers wakeups that occur before onCompleted has run.
            while (!this.mResultReceived) {
                wait(0);
            }
        } else if (time.longValue() > 0) {
            long deadline = System.currentTimeMillis() + time.longValue();
            long remaining = time.longValue();
            while (!this.mResultReceived && remaining > 0) {
                wait(remaining);
                remaining = deadline - System.currentTimeMillis();
            }
        }
        // Reached after an untimed wait only once the flag is set, so only timed or non-positive
        // waits can throw here.
        if (!this.mResultReceived) {
            throw new TimeoutException();
        }
        return this.mResult;
    }

    public static ImageFuture newFuture() {
        Object res = PatchProxy.apply(null, ImageFuture.class, "1");
        if (res != PatchProxyResult.class) {
            return (ImageFuture) res;
        }
        return new ImageFuture();
    }

    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public void onProgress(float progress) {
    }

    @Override // java.util.concurrent.Future
    public synchronized boolean isDone() {
        return this.mResultReceived;
    }

    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public synchronized void onCompleted(@Nullable Drawable res) {
        if (PatchProxy.applyVoidOneRefs(res, this, ImageFuture.class, "6")) {
            return;
        }
        // The flag and result are set under the lock before notifyAll, so a woken waiter sees
        // both; a second call overwrites the earlier result.
        this.mResultReceived = true;
        this.mResult = res;
        notifyAll();
    }

    @Override // com.velbeno.image.fresco.wrapper.ImageCallback
    public void onCompletedBitmap(Bitmap bitmap) {
        ImageCallbacks.onCompletedBitmap(this, bitmap);
    }

    @Override // java.util.concurrent.Future
    @Nullable
    public Drawable get() throws InterruptedException, ExecutionException {
        Object res = PatchProxy.apply(this, ImageFuture.class, "3");
        if (res != PatchProxyResult.class) {
            return (Drawable) res;
        }
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            // doGet with a null time waits until a result arrives and so cannot time out, which is
            // why a timeout here is treated as impossible.
            throw new AssertionError(e);
        }
    }

    @Override // java.util.concurrent.Future
    @Nullable
    public Drawable get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        Object res = PatchProxy.applyLongObject(ImageFuture.class, "4", this, timeout, unit);
        if (res != PatchProxyResult.class) {
            return (Drawable) res;
        }
        // For example, 2 SECONDS becomes 2000, while a timeout of less than one millisecond
        // truncates to 0 and does not wait at all.
        return doGet(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    @Override // java.util.concurrent.Future
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is never possible, so isCancelled always reports false as well.
        return false;
    }

    @Override // java.util.concurrent.Future
    public boolean isCancelled() {
        return false;
    }
}
