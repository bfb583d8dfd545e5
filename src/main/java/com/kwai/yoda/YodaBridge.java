package com.kwai.yoda;

import androidx.annotation.Nullable;

import com.kwai.yoda.bridge.FunctionRegistry;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.kernel.bridge.BaseBridgeFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The functions that every Yoda page can call (such as the app's "Kwai" functions), by namespace
 * and command. A page's own bridge looks here when the page has no function of that name, and
 * then in the app's function registry (the host's BridgeCenter modules).
 */
public class YodaBridge {

  private static final YodaBridge INSTANCE = new YodaBridge();

  private final Map<String, Map<String, IFunction>> mFunctions = new ConcurrentHashMap<>();
  @Nullable
  private volatile FunctionRegistry mFunctionRegistry;

  public static YodaBridge get() {
    return INSTANCE;
  }

  public void registerFunction(String namespace, String command, IFunction function) {
    Map<String, IFunction> commands = mFunctions.get(namespace);
    if (commands == null) {
      commands = new ConcurrentHashMap<>();
      mFunctions.put(namespace, commands);
    }
    commands.put(command, function);
  }

  @Nullable
  public IFunction getFunction(String namespace, String command) {
    Map<String, IFunction> commands = mFunctions.get(namespace);
    return commands == null ? null : commands.get(command);
  }

  public void setFunctionRegistry(@Nullable FunctionRegistry registry) {
    mFunctionRegistry = registry;
  }

  /** The app's registry's function for the name on this page, or null. */
  @Nullable
  public IFunction getRegistryFunction(YodaBaseWebView webView, String namespace, String command) {
    FunctionRegistry registry = mFunctionRegistry;
    BaseBridgeFunction function = registry == null ? null : registry.getFunction(webView, namespace, command);
    return function instanceof IFunction ? (IFunction) function : null;
  }
}
