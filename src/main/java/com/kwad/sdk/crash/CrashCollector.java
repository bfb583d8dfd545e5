package com.kwad.sdk.crash;

import android.util.Log;

import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.model.message.CustomMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The crash collector at work: as the thread's default handler it takes in the uncaught
 * exceptions (then hands them on to the handler that stood before it), and {@link #collect} takes
 * in the exceptions the SDK caught. An exception is the SDK's own when a frame of its stack trace
 * (its causes included) starts with one of the params' filter tags, and is dropped when a frame
 * contains one of the exclude tags; the listener hears every one that is kept, and the share
 * {@code uploadRate} of them is written, one JSON file a message, to the params' crash folder,
 * where an uploader finds them.
 */
public class CrashCollector implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "KsCrashCollector";
    public static final int TYPE_JAVA_CRASH = 1;
    public static final int TYPE_CAUGHT = 2;

    private final ExceptionCollectorParams mParams;
    private final Thread.UncaughtExceptionHandler mPrevious;
    private final Random mRandom = new Random();

    CrashCollector(ExceptionCollectorParams params, Thread.UncaughtExceptionHandler previous) {
        mParams = params;
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            collect(TYPE_JAVA_CRASH, thread, throwable);
        } catch (Throwable th) {
            Log.w(TAG, "collect failed", th);
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }

    /** Takes in one exception; returns the file it was written to, or null if none was written. */
    File collect(int crashType, Thread thread, Throwable throwable) {
        if (throwable == null || !isOwn(throwable)) {
            return null;
        }
        ExceptionMessage message = new ExceptionMessage();
        message.mCrashType = crashType;
        message.mCrashDetail = stackTraceOf(throwable);
        message.mThreadName = thread != null ? thread.getName() : "";
        message.mCurrentTimeStamp = System.currentTimeMillis();
        message.mSdkInfo = mParams.sdkInfo;
        if (mParams.customMessageProvider != null) {
            CustomMessage custom = mParams.customMessageProvider.getCustomMessage(crashType);
            message.mCustomMsg = custom != null ? custom.toJson() : null;
        }
        // The listener hears crashes (its host reverts the plug-in on one during the start), not caught exceptions.
        if (mParams.occurredListener != null && crashType != TYPE_CAUGHT) {
            mParams.occurredListener.onOccurred(crashType, message);
        }
        if (mRandom.nextDouble() >= mParams.uploadRate || mParams.crashRootDir == null) {
            return null;
        }
        return write(message);
    }

    private boolean isOwn(Throwable throwable) {
        boolean own = mParams.filterTags.length == 0;
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                String frame = element.toString();
                for (String exclude : mParams.excludeTags) {
                    if (exclude != null && !exclude.isEmpty() && frame.contains(exclude)) {
                        return false;
                    }
                }
                for (String tag : mParams.filterTags) {
                    if (tag != null && !tag.isEmpty() && element.getClassName().startsWith(tag)) {
                        own = true;
                    }
                }
            }
        }
        return own;
    }

    private File write(ExceptionMessage message) {
        File dir = new File(mParams.crashRootDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, message.mCrashType + "_" + message.mCurrentTimeStamp + "_"
                + Integer.toHexString(mRandom.nextInt()) + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(message.toJson().toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            Log.w(TAG, "write failed", e);
            return null;
        }
    }

    private static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
