// Stand-in for the KRN fork's factory of the lite V8 executor (V8 without its JIT), the engine KRN
// starts with until V8 is ready: the same native boundary as v8.V8Factory.
package v8lite;

import v8.V8Factory;

public class LiteFactory extends V8Factory {
  public LiteFactory(boolean createSnapshot, boolean enableReanimated2) {
    super(createSnapshot, enableReanimated2);
  }

  @Override
  protected String engineName() {
    return "V8Lite";
  }
}
