// Stand-in for the KRN fork's V8 executor factory. V8 is a native engine that does not load
// here: create() fails as the fork's factory does when its library is missing, and KRN's own code
// runs up to that boundary. The tracing form keeps the trace file and sampling state that KRN's
// debug pages read.
package v8;

import com.facebook.react.bridge.DebuggableJavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class V8Factory implements JavaScriptExecutorFactory, DebuggableJavaScriptExecutor {
  private final String mTraceFilePath;
  private final boolean mReleaseMode;
  private final boolean mCreateSnapshot;
  private final boolean mEnableReanimated2;
  private boolean mSampling;

  public V8Factory(boolean createSnapshot, boolean enableReanimated2) {
    this("", true, createSnapshot, enableReanimated2);
  }

  public V8Factory(String traceFilePath, boolean releaseMode, boolean createSnapshot, boolean enableReanimated2) {
    mTraceFilePath = traceFilePath;
    mReleaseMode = releaseMode;
    mCreateSnapshot = createSnapshot;
    mEnableReanimated2 = enableReanimated2;
  }

  protected String engineName() {
    return "V8";
  }

  @Override
  public JavaScriptExecutor create() throws Exception {
    throw new UnsatisfiedLinkError(engineName() + " is a native JavaScript engine and does not load here");
  }

  @Override
  public void startSamplingProfiler() {
    mSampling = true;
  }

  @Override
  public void stopSamplingProfiler(String filename) {
    mSampling = false;
  }

  @Override
  public boolean getIsSampling() {
    return mSampling;
  }

  @Override
  public String getTraceFilePath() {
    return mTraceFilePath;
  }

  @Override
  public String toString() {
    return engineName() + "Factory{snapshot=" + mCreateSnapshot + ", reanimated2=" + mEnableReanimated2
        + ", release=" + mReleaseMode + "}";
  }
}
