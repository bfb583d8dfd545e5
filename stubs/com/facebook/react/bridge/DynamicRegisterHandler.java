// Stand-in for the KRN fork's hook for modules registered late: React asks it when a page names a
// module that no registered package holds, and whether it added packages for that module.
package com.facebook.react.bridge;

import com.facebook.react.ReactInstanceManager;

public interface DynamicRegisterHandler {
  void didNotFindModule(ReactInstanceManager instanceManager, CatalystInstanceImpl catalystInstance, String moduleName);

  boolean updatePackages(ReactInstanceManager instanceManager, ReactContext reactContext, String moduleName);
}
