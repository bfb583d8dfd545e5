/*
 * Wraps one native audio processor behind Java methods. The constructor creates the native object
 * and Release frees it, and every native call in between receives the stored address as its first
 * argument. The setters send sample rate, format, channel count, denoise and voice options to
 * native code, then cache the values in fields that the getters return. The processing calls
 * (process, nsProcess, flushBuffer, clearBuffer and the karaoke calls) pass PCM arrays to native
 * code and return its results. Most public methods first offer their arguments to PatchProxy and
 * return its answer instead whenever that answer is not the PatchProxyResult.class sentinel.
 */
package com.kwai.ksaudioprocesslib;

import android.util.Log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class AudioProcessor {
    private static final String TAG = "KSAUDIOPROCESSOR";
    /**
     * The eight fields from here to mSrcSampleRate are Java-side copies of the settings, written
     * only after the matching native setter returns. Native state is never read back into them.
     * Until a setter runs they hold the language defaults of 0, false and null, so getSrcSampleFmt
     * returns null on a fresh instance.
     */
    private int mDenoiseLevel;
    private int mDstChannels;
    private SampleFormat mDstSampleFmt;
    private int mDstSampleRate;
    private boolean mEnableDenoise;
    private int mSrcChannels;
    private SampleFormat mSrcSampleFmt;
    private int mSrcSampleRate;
    /**
     * Holds 0 from field initialization until the constructor stores the native address, and 0
     * again after Release. Every read and write in this class happens inside mLock.
     */
    private volatile long mNativeProcessorAddress = 0;
    /**
     * Private lock object, so outside code cannot synchronize on it and stall the native calls.
     */
    private final Object mLock = new Object();
    /**
     * These two fields start at mode0 and VcoNone without any native call, so they record only
     * what the setters last sent.
     */
    private VoiceEffectOption mVoiceEffectOption = VoiceEffectOption.mode0;
    private VoiceChangerOption mVoiceChangerOption = VoiceChangerOption.VcoNone;

    /**
     * Declaration order matters because the setters send fmt.ordinal() to native code.
     * SAMPLE_FMT_S16 travels as 1 and SAMPLE_FMT_FLTP as 8, so inserting or reordering constants
     * changes the ints native code receives.
     */
    public enum SampleFormat {
        SAMPLE_FMT_U8,
        SAMPLE_FMT_S16,
        SAMPLE_FMT_S32,
        SAMPLE_FMT_FLT,
        SAMPLE_FMT_DBL,
        SAMPLE_FMT_U8P,
        SAMPLE_FMT_S16P,
        SAMPLE_FMT_S32P,
        SAMPLE_FMT_FLTP,
        SAMPLE_FMT_DBLP,
        SAMPLE_FMT_NB
    }

    /**
     * Sent as ordinal() by setVoiceChangerOption, so VcoNone arrives as 0 and VcoRobot as 3;
     * reordering the constants changes those ints.
     */
    public enum VoiceChangerOption {
        VcoNone,
        VcoEcho,
        VcoThriller,
        VcoRobot,
        VcoLorie,
        VcoUncle,
        VcoDieFat,
        VcoBadBoy,
        VcoXiaoHuangRen,
        VcoHeavyMetal,
        VcoDenon,
        VcoHeavyMechinery,
        VcoPowerCurrent,
        VcoCute
    }

    /**
     * Sent as ordinal() by setVoiceEffectOption, so mode0 arrives as 0, Reverb as 5 and UserDefine
     * as 17.
     */
    public enum VoiceEffectOption {
        mode0,
        Chorus,
        Classic,
        Pop,
        Heavy,
        Reverb,
        KTV,
        BathRoom,
        Record,
        Studio,
        Stage,
        Concert,
        Light,
        SuperStar,
        Amazing,
        Amazing2,
        OldTimeRadio,
        UserDefine
    }

    /**
     * Every native method except newNativeAudioProcessor takes the processor address as its first
     * argument, and the wrappers below pass mNativeProcessorAddress for it.
     */
    private native void setVoiceEffectOptionNative(long nativeAddress, int option);

    private native void setVoiceChangerOptionNative(long nativeAddress, int option);

    private native void setSrcAudioInfoNative(long nativeAddress, int sampleRate, int fmt, int channels);

    private native void setDstAudioInfoNative(long nativeAddress, int sampleRate, int fmt, int channels);

    private native byte[] processNative(long nativeAddress, byte[] data, boolean isFinal);

    private native byte[] nsProcessNative(long nativeAddress, byte[] data);

    private native void clearBufferNative(long nativeAddress);

    private native byte[] flushBufferNative(long nativeAddress);

    private native float getNoiseLevelNative(long nativeAddress);

    private native float getSNRNative(long nativeAddress);

    private native void nativeInitKaraokeVad(long nativeAddress, int type, String modelDir);

    private native int nativeKaraokeGetResult(long nativeAddress, int[] size, int maxSize);

    private native int nativeKaraokeProcessFar(long nativeAddress, short[] pcmBuff, short pcmLength);

    private native int nativeKaraokeProcessFarByteArray(long nativeAddress, byte[] pcmBuff, short pcmLength);

    private native int nativeKaraokeProcessNear(long nativeAddress, short[] pcmBuff, short pcmLength, boolean withRAndR);

    private native int nativeKaraokeProcessNearByteArray(long nativeAddress, byte[] pcmBuff, short pcmLength, boolean withRAndR);

    private native int nativeKaraokeRowJump(long nativeAddress, int indexDrop, long offsetMs);

    private native int nativeKaraokeVadProcess(long nativeAddress, short[] pcmBuff, short[] vadBuff, short pcmLength, boolean withRAndR);

    private native int nativeKaraokeVadProcessByteArray(long nativeAddress, byte[] pcmBuff, byte[] vadBuff, short pcmLength, boolean withRAndR);

    private native void nativeUninitKaraokeVad(long nativeAddress);

    /**
     * Returns the address of a new native processor; the constructor stores it and Release hands
     * it to deleteNativeAudioProcessor.
     */
    private native long newNativeAudioProcessor();

    private native void setDenoiseEnableNative(long nativeAddress, boolean enable);

    private native void setDenoiseLevelNative(long nativeAddress, int level);

    private native int setDspIntParamCtrlNative(long nativeAddress, int paramId, int value);

    private native int setDspStringParamCtrlNative(long nativeAddress, int paramId, String data);

    private native void deleteNativeAudioProcessor(long nativeAddress);

    static {
        // Runs once, when the class is initialized, so the library is loaded before any native
        // method here can be reached. It calls System.loadLibrary directly rather than going
        // through AudioProcessorSoLoader.
        System.loadLibrary("ksaudioprocesslib");
    }

    /**
     * Allocates the native processor at once, with no PatchProxy check; each instance owns exactly
     * one native object until Release.
     */
    public AudioProcessor() {
        synchronized (this.mLock) {
            this.mNativeProcessorAddress = newNativeAudioProcessor();
        }
    }

    /**
     * Deletes the native object and zeroes the address inside the same lock, so a second call only
     * logs an error and never deletes twice. The other methods do not test for 0, so callers
     * should use them only between construction and Release.
     */
    public void Release() {
        if (PatchProxy.applyVoid(this, AudioProcessor.class, "1")) {
            return;
        }
        synchronized (this.mLock) {
            if (this.mNativeProcessorAddress == 0) {
                Log.e(TAG, "AudioProcessor aleady released!");
                return;
            }
            deleteNativeAudioProcessor(this.mNativeProcessorAddress);
            this.mNativeProcessorAddress = 0L;
        }
    }

    public int getDstChannels() {
        return this.mDstChannels;
    }

    public SampleFormat getDstSampleFmt() {
        return this.mDstSampleFmt;
    }

    public int getDstSampleRate() {
        return this.mDstSampleRate;
    }

    public int getSrcChannels() {
        return this.mSrcChannels;
    }

    public SampleFormat getSrcSampleFmt() {
        return this.mSrcSampleFmt;
    }

    public int getSrcSampleRate() {
        return this.mSrcSampleRate;
    }

    public boolean isEnableDenoise() {
        return this.mEnableDenoise;
    }

    public int getDenoiseLvel() {
        return this.mDenoiseLevel;
    }

    public int setDspIntParamCtrl(int paramId, int value) {
        // PatchProxy returns PatchProxyResult.class when it supplies no replacement. Any other
        // value is read through Number.intValue and returned, and the native call is skipped; the
        // other wrappers use the same test.
        Object result = PatchProxy.applyIntInt(AudioProcessor.class, "6", this, paramId, value);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Every native call holds mLock, as Release does, so Release cannot delete the native
        // object while a call is using its address.
        synchronized (this.mLock) {
            return setDspIntParamCtrlNative(this.mNativeProcessorAddress, paramId, value);
        }
    }

    public int setDspStringParamCtrl(int paramId, String data) {
        Object result = PatchProxy.applyIntObject(AudioProcessor.class, "7", this, paramId, data);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        synchronized (this.mLock) {
            return setDspStringParamCtrlNative(this.mNativeProcessorAddress, paramId, data);
        }
    }

    /**
     * The cached flag is set after the lock is released, and only if the native call returns
     * normally, so a throwing native call leaves isEnableDenoise at its old value.
     */
    public void setDenoiseEnable(boolean enbale) {
        if (PatchProxy.applyVoidBoolean(AudioProcessor.class, "8", this, enbale)) {
            return;
        }
        synchronized (this.mLock) {
            setDenoiseEnableNative(this.mNativeProcessorAddress, enbale);
        }
        this.mEnableDenoise = enbale;
    }

    /**
     * Same order as setDenoiseEnable: the level goes to native code first, then into mDenoiseLevel
     * for getDenoiseLvel.
     */
    public void setDenoiseLevel(int level) {
        if (PatchProxy.applyVoidInt(AudioProcessor.class, "9", this, level)) {
            return;
        }
        synchronized (this.mLock) {
            setDenoiseLevelNative(this.mNativeProcessorAddress, level);
        }
        this.mDenoiseLevel = level;
    }

    public byte[] flushBuffer() {
        Object result = PatchProxy.apply(this, AudioProcessor.class, "10");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        synchronized (this.mLock) {
            return flushBufferNative(this.mNativeProcessorAddress);
        }
    }

    public void clearBuffer() {
        if (PatchProxy.applyVoid(this, AudioProcessor.class, "11")) {
            return;
        }
        synchronized (this.mLock) {
            clearBufferNative(this.mNativeProcessorAddress);
        }
    }

    /**
     * The array and the isFinal flag go to native code unchanged, and the returned array comes
     * straight from native code with no Java-side conversion.
     */
    public byte[] process(byte[] data, boolean isFinal) {
        Object result = PatchProxy.applyObjectBoolean(AudioProcessor.class, "12", this, data, isFinal);
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        synchronized (this.mLock) {
            return processNative(this.mNativeProcessorAddress, data, isFinal);
        }
    }

    public byte[] nsProcess(byte[] data) {
        Object result = PatchProxy.applyOneRefs(data, this, AudioProcessor.class, "13");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        synchronized (this.mLock) {
            return nsProcessNative(this.mNativeProcessorAddress, data);
        }
    }

    /**
     * A PatchProxy replacement may be any Number, because only its floatValue is used; getSNR
     * works the same way.
     */
    public float getNoiseLevel() {
        Object result = PatchProxy.apply(this, AudioProcessor.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        synchronized (this.mLock) {
            return getNoiseLevelNative(this.mNativeProcessorAddress);
        }
    }

    public float getSNR() {
        Object result = PatchProxy.apply(this, AudioProcessor.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        synchronized (this.mLock) {
            return getSNRNative(this.mNativeProcessorAddress);
        }
    }

    public void setSrcAudioInfo(int sampleRate, SampleFormat fmt, int channels) {
        // isSupport is tested first, and && stops on false, so the two Integer boxes are created
        // only when PatchProxy can use them.
        if (PatchProxy.isSupport(AudioProcessor.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(sampleRate), fmt, Integer.valueOf(channels), this, AudioProcessor.class, "2")) {
            return;
        }
        synchronized (this.mLock) {
            // A null fmt throws NullPointerException at ordinal() before native code runs, and the
            // cached fields below then keep their old values.
            setSrcAudioInfoNative(this.mNativeProcessorAddress, sampleRate, fmt.ordinal(), channels);
        }
        // Example: setSrcAudioInfo(44100, SAMPLE_FMT_S16, 2) sends (44100, 1, 2) to native code,
        // after which getSrcSampleRate returns 44100 and getSrcSampleFmt returns SAMPLE_FMT_S16.
        this.mSrcChannels = channels;
        this.mSrcSampleFmt = fmt;
        this.mSrcSampleRate = sampleRate;
    }

    public void setDstAudioInfo(int sampleRate, SampleFormat fmt, int channels) {
        if (PatchProxy.isSupport(AudioProcessor.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(sampleRate), fmt, Integer.valueOf(channels), this, AudioProcessor.class, "3")) {
            return;
        }
        synchronized (this.mLock) {
            // Example: setDstAudioInfo(48000, SAMPLE_FMT_FLT, 1) sends (48000, 3, 1), and the
            // three dst getters then return those inputs.
            setDstAudioInfoNative(this.mNativeProcessorAddress, sampleRate, fmt.ordinal(), channels);
        }
        this.mDstChannels = channels;
        this.mDstSampleFmt = fmt;
        this.mDstSampleRate = sampleRate;
    }

    public void setVoiceChangerOption(VoiceChangerOption voiceChangerOption) {
        if (PatchProxy.applyVoidOneRefs(voiceChangerOption, this, AudioProcessor.class, "4")) {
            return;
        }
        synchronized (this.mLock) {
            // A null option throws NullPointerException at ordinal() before native code is called,
            // and mVoiceChangerOption is left unchanged.
            setVoiceChangerOptionNative(this.mNativeProcessorAddress, voiceChangerOption.ordinal());
        }
        this.mVoiceChangerOption = voiceChangerOption;
    }

    public void setVoiceEffectOption(VoiceEffectOption voiceEffectOption) {
        if (PatchProxy.applyVoidOneRefs(voiceEffectOption, this, AudioProcessor.class, "5")) {
            return;
        }
        synchronized (this.mLock) {
            // As in setVoiceChangerOption, a null option fails at ordinal() and leaves
            // mVoiceEffectOption unchanged.
            setVoiceEffectOptionNative(this.mNativeProcessorAddress, voiceEffectOption.ordinal());
        }
        this.mVoiceEffectOption = voiceEffectOption;
    }

    public void initKaraokeVad(int type, String modelDir) {
        if (PatchProxy.applyVoidIntObject(AudioProcessor.class, "16", this, type, modelDir)) {
            return;
        }
        synchronized (this.mLock) {
            // type and modelDir reach native code without any checks in Java, so a null modelDir
            // is passed on as null.
            nativeInitKaraokeVad(this.mNativeProcessorAddress, type, modelDir);
        }
    }

    public void uninitKaraokeVad() {
        if (PatchProxy.applyVoid(this, AudioProcessor.class, "17")) {
            return;
        }
        synchronized (this.mLock) {
            nativeUninitKaraokeVad(this.mNativeProcessorAddress);
        }
    }

    /**
     * pcmLength is a short, so it cannot exceed 32767. An int length must be cast, and casting
     * 40000 wraps it to -25536. The short[] and byte[] overloads reach different native functions.
     */
    public int karaokeVadProcess(short[] pcmBuff, short[] vadBuff, short pcmLength, boolean withRAndR) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            // Short.valueOf and Boolean.valueOf box the primitives only after isSupport returns
            // true, so no boxing happens when no replacement is possible.
            Object result = PatchProxy.applyFourRefs(pcmBuff, vadBuff, Short.valueOf(pcmLength), Boolean.valueOf(withRAndR), this, AudioProcessor.class, "18");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeVadProcess(this.mNativeProcessorAddress, pcmBuff, vadBuff, pcmLength, withRAndR);
        }
    }

    public int karaokeVadProcess(byte[] pcmBuff, byte[] vadBuff, short pcmLength, boolean withRAndR) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            // Patch key "19" differs from "18", so PatchProxy can tell the byte[] overload apart
            // from the short[] one; each overload below also has its own key.
            Object result = PatchProxy.applyFourRefs(pcmBuff, vadBuff, Short.valueOf(pcmLength), Boolean.valueOf(withRAndR), this, AudioProcessor.class, "19");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeVadProcessByteArray(this.mNativeProcessorAddress, pcmBuff, vadBuff, pcmLength, withRAndR);
        }
    }

    public int karaokeGetResult(int[] size, int maxSize) {
        Object result = PatchProxy.applyObjectInt(AudioProcessor.class, "20", this, size, maxSize);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        synchronized (this.mLock) {
            // size is an array, so native code receives the caller's own array object rather than
            // a copied value.
            return nativeKaraokeGetResult(this.mNativeProcessorAddress, size, maxSize);
        }
    }

    public int karaokeRowJump(int indexDrop, long offsetMs) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            // indexDrop and offsetMs are boxed to Integer and Long for PatchProxy, and stay
            // primitive for the native call.
            Object result = PatchProxy.applyTwoRefs(Integer.valueOf(indexDrop), Long.valueOf(offsetMs), this, AudioProcessor.class, "21");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeRowJump(this.mNativeProcessorAddress, indexDrop, offsetMs);
        }
    }

    /**
     * Same check-then-lock pattern as karaokeVadProcess, with the same 32767 limit on pcmLength
     * and a separate native function for each array type.
     */
    public int karaokeProcessNear(short[] pcmBuff, short pcmLength, boolean withRAndR) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            Object result = PatchProxy.applyThreeRefs(pcmBuff, Short.valueOf(pcmLength), Boolean.valueOf(withRAndR), this, AudioProcessor.class, "22");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeProcessNear(this.mNativeProcessorAddress, pcmBuff, pcmLength, withRAndR);
        }
    }

    public int karaokeProcessNear(byte[] pcmBuff, short pcmLength, boolean withRAndR) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            Object result = PatchProxy.applyThreeRefs(pcmBuff, Short.valueOf(pcmLength), Boolean.valueOf(withRAndR), this, AudioProcessor.class, "23");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeProcessNearByteArray(this.mNativeProcessorAddress, pcmBuff, pcmLength, withRAndR);
        }
    }

    /**
     * Unlike the near and VAD calls, the far calls take no withRAndR flag; the short[] form here
     * and the byte[] form below use separate native functions.
     */
    public int karaokeProcessFar(short[] pcmBuff, short pcmLength) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            Object result = PatchProxy.applyTwoRefs(pcmBuff, Short.valueOf(pcmLength), this, AudioProcessor.class, "24");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeProcessFar(this.mNativeProcessorAddress, pcmBuff, pcmLength);
        }
    }

    public int karaokeProcessFar(byte[] pcmBuff, short pcmLength) {
        if (PatchProxy.isSupport(AudioProcessor.class)) {
            Object result = PatchProxy.applyTwoRefs(pcmBuff, Short.valueOf(pcmLength), this, AudioProcessor.class, "25");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        synchronized (this.mLock) {
            return nativeKaraokeProcessFarByteArray(this.mNativeProcessorAddress, pcmBuff, pcmLength);
        }
    }
}
