// Stand-in for the KRN fork's executor factory that can sample the JS engine: whether a sampling
// profile runs and the file a trace goes to.
package com.facebook.react.bridge;

public interface DebuggableJavaScriptExecutor {
  boolean getIsSampling();

  String getTraceFilePath();
}
