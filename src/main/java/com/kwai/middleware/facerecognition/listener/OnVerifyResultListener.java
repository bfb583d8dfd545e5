/*
 * Collects timing for one verification, and for the JS bridge calls inside it, into a
 * KSVerifyResult. onStart stores the uuid and method, starts the clock and logs a start event.
 * Each onBridgeStart and onBridgeFinish pair counts a bridge call in and out and records its
 * duration. onFinished records the total cost and the result, then logs an end event, and
 * isBridgeFinish reports whether any bridge call is still open.
 */
package com.kwai.middleware.facerecognition.listener;

import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.KSVerifyResult;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class OnVerifyResultListener {

    /**
     * Number of bridge calls started but not yet finished, changed only through atomic increments
     * and decrements.
     */
    public AtomicInteger mBridgeCount;
    public KSVerifyResult mKSVerifyResult;
    public long startTime;
    /**
     * A single shared start time, so a second onBridgeStart before the first finishes overwrites
     * it, and overlapping calls are timed from the latest start.
     */
    public long bridgeStartTime;

    public OnVerifyResultListener() {
        if (PatchProxy.applyVoid(this, OnVerifyResultListener.class, "1")) return;
        mBridgeCount = new AtomicInteger(0);
        mKSVerifyResult = new KSVerifyResult();
    }

    private void performVerifyEndEvent() {
        if (PatchProxy.applyVoid(this, OnVerifyResultListener.class, "6")) return;
        FaceRecognitionLogger.performCustomLogEvent("face_recognition", "KS_ZT_VERIFY_END",
                mKSVerifyResult);
    }

    @VisibleForTesting
    public KSVerifyResult getKSVerifyResult() {
        return mKSVerifyResult;
    }

    public boolean isBridgeFinish() {
        Object patchResult = PatchProxy.apply(this, OnVerifyResultListener.class, "7");
        // PatchProxyResult.class marks that PatchProxy produced no value, in which case the
        // counter decides.
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        // True when every started bridge call has finished, including when none has started.
        return mBridgeCount.get() == 0;
    }

    /**
     * 在JSBridge 调用结束时回调
     *
     * @param bridgeMethod 哪个JSBridge方法
     * @param callbackId   JSBridge的回调ID
     */
    public void onBridgeFinish(String bridgeMethod, String callbackId) {
        if (PatchProxy.applyVoidTwoRefs(bridgeMethod, callbackId, this, OnVerifyResultListener.class, "4"))
            return;
        //耗时统计
        int costTime = (int) (SystemClock.elapsedRealtime() - bridgeStartTime);
        // Example: a bridgeStartTime of 5,000 and a current time of 5,300 record 300 ms for this
        // bridge.
        KSVerifyResult.BridgeResult bridgeResult = new KSVerifyResult.BridgeResult(bridgeMethod, costTime, callbackId);
        mKSVerifyResult.addBridgeResult(bridgeResult);
        // Decremented after the result is added; a finish without a matching start drives the
        // count negative, which makes isBridgeFinish false.
        mBridgeCount.decrementAndGet();
    }


    /**
     * 在JSBridge 调用开始时回调
     */
    public void onBridgeStart() {
        if (PatchProxy.applyVoid(this, OnVerifyResultListener.class, "3")) return;
        mBridgeCount.incrementAndGet();
        bridgeStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 在Verify 调用结束时回调
     */
    public void onFinished(String orderNumber, String resultCode, int location) {
        if (PatchProxy.applyVoidObjectObjectInt(OnVerifyResultListener.class, "5", this, orderNumber, resultCode, location))
            return;
        //耗时统计
        int costTime = (int) (SystemClock.elapsedRealtime() - startTime);
        // Cost is measured from the startTime set in onStart, so onStart must run first.
        mKSVerifyResult.setFinishResult(costTime, orderNumber, resultCode, location);
        performVerifyEndEvent();
    }


    /**
     * 在Verify 调用开始时回调
     */
    public void onStart(String uuid, String verifyMethod) {
        if (PatchProxy.applyVoidTwoRefs(uuid, verifyMethod, this, OnVerifyResultListener.class, "2")) return;
        mKSVerifyResult.setUuid(uuid);
        mKSVerifyResult.setUrl(verifyMethod);
        //耗时统计
        startTime = SystemClock.elapsedRealtime();
        FaceRecognitionLogger.performVerifyStartEvent(verifyMethod, uuid);
    }

}
