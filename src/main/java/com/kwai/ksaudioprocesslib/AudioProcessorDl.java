/*
 * Wraps a second native object, created in the constructor and freed once in Release, that handles
 * denoising and separation. CreatedlDenoiseInstance passes a type and a thread count to it. The
 * three Denoise*Param setters send a string, int or float value keyed by an int type.
 * DenoiseProcess, DenoiseProcess2 and SeparationProcess pass sample byte arrays to native code.
 * Every public method first lets PatchProxy return a replacement result, and the class also
 * publishes 37 named int constants.
 */
package com.kwai.ksaudioprocesslib;

import android.util.Log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioProcessorDl {
    /**
     * The 37 codes are all distinct and together cover every value from 0 to 36, though they are
     * not declared in numeric order. A new constant that reused a value would be indistinguishable
     * from the existing one once passed as an int.
     */
    public static final int kDenoiseRequestCommonNoise = 2;
    public static final int kDenoiseRequestCommonNoiseBackFrame = 9;
    public static final int kDenoiseRequestCommonNoiseFrameMov = 11;
    public static final int kDenoiseRequestCommonNoiseFrontFrame = 8;
    public static final int kDenoiseRequestCommonNoiseStateLength = 10;
    public static final int kDenoiseRequestContentAware = 6;
    public static final int kDenoiseRequestKeyBoardNoise = 1;
    public static final int kDenoiseRequestNone = 0;
    public static final int kDenoiseRequestScreenNoise = 3;
    public static final int kDenoiseRequestSetEncryptedModel = 22;
    public static final int kDenoiseRequestSetKey = 21;
    public static final int kDenoiseRequestSetModel = 7;
    public static final int kDenoiseRequestSetResampleConverter = 23;
    public static final int kDenoiseRequestSmartNoise = 34;
    public static final int kDenoiseRequestSmartNoiseSetNrLevel = 35;
    public static final int kDenoiseRequestSmartNoiseSetNrType = 36;
    public static final int kDenoiseRequestSprayNoise = 25;
    public static final int kDenoiseRequestSprayNoiseDeepNsEnable = 27;
    public static final int kDenoiseRequestSprayNoiseLiteDenoiseEnable = 26;
    public static final int kDenoiseRequestSprayNoiseLiteDenoiseLevel = 28;
    public static final int kDenoiseRequestSprayNoiseLiteDenoiseQuality = 29;
    public static final int kDenoiseRequestSprayNoiseSetresample = 32;
    public static final int kDenoiseRequestStereoNoise = 12;
    public static final int kDenoiseRequestStereoNoiseBackFrame = 14;
    public static final int kDenoiseRequestStereoNoiseFrameMov = 16;
    public static final int kDenoiseRequestStereoNoiseFrontFrame = 13;
    public static final int kDenoiseRequestStereoNoiseGetVadState = 33;
    public static final int kDenoiseRequestStereoNoiseLiteDenoiseEnable = 24;
    public static final int kDenoiseRequestStereoNoiseNoiseFloor = 17;
    public static final int kDenoiseRequestStereoNoiseNsEnable = 18;
    public static final int kDenoiseRequestStereoNoiseSeEnable = 19;
    public static final int kDenoiseRequestStereoNoiseSeGain = 20;
    public static final int kDenoiseRequestStereoNoiseSetResample = 30;
    public static final int kDenoiseRequestStereoNoiseSetSpeed = 31;
    public static final int kDenoiseRequestStereoNoiseStateLength = 15;
    public static final int kDenoiseRequestVad = 4;
    public static final int kDenoiseRequestVoiceDetect = 5;
    private static final String TAG = "KSAUDIOPROCESSORDL";
    /**
     * Both fields are assigned in the constructor rather than at declaration, which fixes the
     * order in which they are set.
     */
    private final Object mLock;
    private volatile long mNativeProcessorAddress;

    private native void deleteNativeAudioProcessorDl(long nativeAddress);

    private native void nativeCreatedlDenoiseInstance(long nativeAddress, int type, int threadNum);

    private native byte[] nativedlDenoiseProcess(long nativeAddress, byte[] inSamples);

    private native int nativedlDenoiseProcess2(long nativeAddress, byte[] inSamples, byte[] outSamples);

    private native void nativedlDenoiseSetStrParam(long nativeAddress, int type, String value);

    private native void nativedlDenoiseSetdlDenoiseFloatParam(long nativeAddress, int type, float value);

    private native void nativedlDenoiseSetdlDenoiseIntParam(long nativeAddress, int type, int value);

    private native int nativedlSeparationProcess(long nativeAddress, byte[] inSamples, byte[] vocalSamples, byte[] accSamples);

    private native long newNativeAudioProcessorDl();

    /**
     * SOURCE retention makes the compiler drop this annotation, so it exists only in source and
     * has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DLDENOISE_REQUEST {
    }

    public AudioProcessorDl() {
        this.mNativeProcessorAddress = 0L;
        // mLock must be assigned before the synchronized block below, because synchronizing on a
        // null field throws NullPointerException.
        this.mLock = new Object();
        synchronized (this.mLock) {
            this.mNativeProcessorAddress = newNativeAudioProcessorDl();
        }
    }

    /**
     * Deletes the native object and zeroes the address under mLock, so a repeated call only logs
     * an error instead of deleting twice.
     */
    public void Release() {
        if (PatchProxy.applyVoid(this, AudioProcessorDl.class, "1")) {
            return;
        }
        synchronized (this.mLock) {
            if (this.mNativeProcessorAddress == 0) {
                Log.e(TAG, "AudioProcessor aleady released!");
                return;
            }
            deleteNativeAudioProcessorDl(this.mNativeProcessorAddress);
            this.mNativeProcessorAddress = 0L;
        }
    }

    public void CreatedlDenoiseInstance(int type, int threadNum) {
        if (PatchProxy.applyVoidIntInt(AudioProcessorDl.class, "2", this, type, threadNum)) {
            return;
        }
        // type and threadNum go to native code with no range check in Java.
        nativeCreatedlDenoiseInstance(this.mNativeProcessorAddress, type, threadNum);
    }

    public void DenoiseSetStrParam(int type, String modelPath) {
        if (PatchProxy.applyVoidIntObject(AudioProcessorDl.class, "3", this, type, modelPath)) {
            return;
        }
        // The string is passed as is, so a null modelPath reaches native code as null.
        nativedlDenoiseSetStrParam(this.mNativeProcessorAddress, type, modelPath);
    }

    public void DenoiseSetIntParam(int type, int Int) {
        if (PatchProxy.applyVoidIntInt(AudioProcessorDl.class, "4", this, type, Int)) {
            return;
        }
        nativedlDenoiseSetdlDenoiseIntParam(this.mNativeProcessorAddress, type, Int);
    }

    /**
     * Float here is the float parameter, not the wrapper class. It is autoboxed to java.lang.Float
     * for applyVoidTwoRefs, and isSupport is tested first so the boxing happens only when
     * PatchProxy can use it.
     */
    public void DenoiseSetFloatParam(int type, float Float) {
        if (PatchProxy.isSupport(AudioProcessorDl.class) && PatchProxy.applyVoidTwoRefs(Integer.valueOf(type), Float, this, AudioProcessorDl.class, "5")) {
            return;
        }
        nativedlDenoiseSetdlDenoiseFloatParam(this.mNativeProcessorAddress, type, Float);
    }

    public byte[] DenoiseProcess(byte[] inSamples) {
        Object result = PatchProxy.applyOneRefs(inSamples, this, AudioProcessorDl.class, "6");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        // Returns whatever array native code produces; Java neither sizes nor copies it.
        return nativedlDenoiseProcess(this.mNativeProcessorAddress, inSamples);
    }

    public int SeparationProcess(byte[] inSamples, byte[] vocalSamples, byte[] accSamples) {
        Object result = PatchProxy.applyThreeRefs(inSamples, vocalSamples, accSamples, this, AudioProcessorDl.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The caller supplies the input and both output arrays, vocalSamples and accSamples, and
        // gets back an int from native code; Java checks none of their lengths.
        return nativedlSeparationProcess(this.mNativeProcessorAddress, inSamples, vocalSamples, accSamples);
    }

    public int DenoiseProcess2(byte[] inSamples, byte[] outSamples) {
        Object result = PatchProxy.applyTwoRefs(inSamples, outSamples, this, AudioProcessorDl.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Unlike DenoiseProcess, this form writes into a caller-owned outSamples array and returns
        // an int rather than a new array, so a caller can keep one output buffer across calls.
        return nativedlDenoiseProcess2(this.mNativeProcessorAddress, inSamples, outSamples);
    }
}
