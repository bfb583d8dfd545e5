// Stand-in for the KRN fork's factory of its newer V8 executor: the same arguments and the same
// native boundary as v8.V8Factory.
package newv8;

import v8.V8Factory;

public class NewV8Factory extends V8Factory {
  public NewV8Factory(boolean createSnapshot, boolean enableReanimated2) {
    super(createSnapshot, enableReanimated2);
  }

  public NewV8Factory(String traceFilePath, boolean releaseMode, boolean createSnapshot, boolean enableReanimated2) {
    super(traceFilePath, releaseMode, createSnapshot, enableReanimated2);
  }

  @Override
  protected String engineName() {
    return "NewV8";
  }
}
