/*
 * Records a start and an end value for preloading each of six native libraries, as twelve public
 * long fields that begin at zero. reset puts every field back to zero so one instance can be
 * reused, and clone copies all twelve into a new instance. A field added later must be added to
 * both methods, or it will survive a reset or be lost in a copy.
 */
package com.kuaishou.krn.model;

public class KrnPreloadSoInfo {
    /**
     * Each library's start and end sit in adjacent pairs; zero is the value before anything is
     * recorded and after reset.
     */
    public long mPreLoadV8liteExecutorSoFileStart = 0;
    public long mPreLoadV8liteExecutorSoFileEnd = 0;
    public long mPreLoadFbjniSoFileStart = 0;
    public long mPreLoadFbjniSoFileEnd = 0;
    public long mPreLoadReactNativeJniSoFileStart = 0;
    public long mPreLoadReactNativeJniSoFileEnd = 0;
    public long mPreLoadV8liteSoFileStart = 0;
    public long mPreLoadV8liteSoFileEnd = 0;
    public long mPreLoadV8ExecutorSoFileStart = 0;
    public long mPreLoadV8ExecutorSoFileEnd = 0;
    public long mPreLoadV8SoFileStart = 0;
    public long mPreLoadV8SoFileEnd = 0;

    public void reset() {
        mPreLoadV8liteExecutorSoFileStart = 0;
        mPreLoadV8liteExecutorSoFileEnd = 0;
        mPreLoadFbjniSoFileStart = 0;
        mPreLoadFbjniSoFileEnd = 0;
        mPreLoadReactNativeJniSoFileStart = 0;
        mPreLoadReactNativeJniSoFileEnd = 0;
        mPreLoadV8liteSoFileStart = 0;
        mPreLoadV8liteSoFileEnd = 0;
        mPreLoadV8ExecutorSoFileStart = 0;
        mPreLoadV8ExecutorSoFileEnd = 0;
        mPreLoadV8SoFileStart = 0;
        mPreLoadV8SoFileEnd = 0;
    }

    /**
     * Builds a new instance and copies the fields directly instead of calling super.clone(); the
     * class does not implement Cloneable, so Object.clone would throw CloneNotSupportedException.
     */
    @Override
    public KrnPreloadSoInfo clone() {
        KrnPreloadSoInfo soInfo = new KrnPreloadSoInfo();
        soInfo.mPreLoadV8liteExecutorSoFileStart = this.mPreLoadV8liteExecutorSoFileStart;
        soInfo.mPreLoadV8liteExecutorSoFileEnd = this.mPreLoadV8liteExecutorSoFileEnd;
        soInfo.mPreLoadFbjniSoFileStart = this.mPreLoadFbjniSoFileStart;
        soInfo.mPreLoadFbjniSoFileEnd = this.mPreLoadFbjniSoFileEnd;
        soInfo.mPreLoadReactNativeJniSoFileStart = this.mPreLoadReactNativeJniSoFileStart;
        soInfo.mPreLoadReactNativeJniSoFileEnd = this.mPreLoadReactNativeJniSoFileEnd;
        soInfo.mPreLoadV8liteSoFileStart = this.mPreLoadV8liteSoFileStart;
        soInfo.mPreLoadV8liteSoFileEnd = this.mPreLoadV8liteSoFileEnd;
        soInfo.mPreLoadV8ExecutorSoFileStart = this.mPreLoadV8ExecutorSoFileStart;
        soInfo.mPreLoadV8ExecutorSoFileEnd = this.mPreLoadV8ExecutorSoFileEnd;
        soInfo.mPreLoadV8SoFileStart = this.mPreLoadV8SoFileStart;
        soInfo.mPreLoadV8SoFileEnd = this.mPreLoadV8SoFileEnd;
        return soInfo;
    }

}
