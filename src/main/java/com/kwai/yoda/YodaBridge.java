package com.kwai.yoda;

import androidx.annotation.Nullable;

import com.kwai.yoda.function.IFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The functions that every Yoda page can call (such as the app's "Kwai" functions), by namespace
 * and command. A page's own bridge looks here when the page has no function of that name.
 */
public class YodaBridge {

  private static final YodaBridge INSTANCE = new YodaBridge();

  private final Map<String, Map<String, IFunction>> mFunctions = new ConcurrentHashMap<>();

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
}
