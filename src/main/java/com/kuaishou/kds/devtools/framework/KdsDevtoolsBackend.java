/*
 * Provides one process-wide backend object whose private constructor creates a native backend from
 * a new KdsDevtoolsPlatform. getInstance loads the native library first, through a custom
 * ISoLoader if one was set and otherwise through System.loadLibrary. The instance methods read
 * device, UUID, OS, PID and container strings, connect, listen, stop, and register or unregister
 * agents, all by passing mNative to native methods. An ISoLoader takes effect only if it is set
 * before the first successful getInstance.
 */
package com.kuaishou.kds.devtools.framework;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

@Keep
public class KdsDevtoolsBackend {

  /**
   * Lets the host supply its own way to load the native library; any Exception it throws is caught
   * by getInstance.
   */
  public interface ISoLoader {
    void loadLibrary(String libName) throws Exception;
  }

  public static synchronized KdsDevtoolsBackend getInstance() {
    Object result = PatchProxy.apply(null, KdsDevtoolsBackend.class, "1");
    if (result != PatchProxyResult.class) {
      return (KdsDevtoolsBackend) result;
    }
    // sInitialized is set only after the library loads and the constructor returns, so a failed
    // load leaves it false and the next call tries again. Because the method is synchronized, two
    // threads cannot both create an instance.
    if (!sInitialized) {
      try {
        if (sSoLoader != null) {
          sSoLoader.loadLibrary("kds-devtools-backend");
        } else {
          System.loadLibrary("kds-devtools-backend");
        }
        sInstance = new KdsDevtoolsBackend();
        sInitialized = true;
      } catch (Exception | UnsatisfiedLinkError e) {
        e.printStackTrace();
      }
    }
    return sInstance;
  }

  public static ISoLoader getSoLoader() {
    return sSoLoader;
  }

  /**
   * Only getInstance reads the loader, so replacing it after the instance exists changes nothing.
   */
  public static void setSoLoader(ISoLoader soLoader) {
    sSoLoader = soLoader;
  }

  public String getDevice() {
    Object result = PatchProxy.apply(this, KdsDevtoolsBackend.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetDevice(mNative);
  }

  public String getUUID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsBackend.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetUUID(mNative);
  }

  public String getOS() {
    Object result = PatchProxy.apply(this, KdsDevtoolsBackend.class, "5");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetOS(mNative);
  }

  public String getPID() {
    Object result = PatchProxy.apply(this, KdsDevtoolsBackend.class, "6");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetPID(mNative);
  }

  public String getContainer() {
    Object result = PatchProxy.apply(this, KdsDevtoolsBackend.class, "7");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return nativeGetContainer(mNative);
  }

  public void connect(String address) {
    if (PatchProxy.applyVoidOneRefs(address, this, KdsDevtoolsBackend.class, "8")) {
      return;
    }
    nativeConnect(mNative, address);
  }

  public void listen() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsBackend.class, "9")) {
      return;
    }
    nativeListen(mNative);
  }

  public void stop() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsBackend.class, "10")) {
      return;
    }
    nativeStop(mNative);
  }

  public void addAgent(KdsDevtoolsAgent agent) {
    if (PatchProxy.applyVoidOneRefs(agent, this, KdsDevtoolsBackend.class, "11")) {
      return;
    }
    // Only the agent's native handle crosses over; after agent.destroy() that handle is 0.
    nativeAddAgent(mNative, agent.getNative());
  }

  public void removeAgent(KdsDevtoolsAgent agent) {
    if (PatchProxy.applyVoidOneRefs(agent, this, KdsDevtoolsBackend.class, "12")) {
      return;
    }
    nativeRemoveAgent(mNative, agent.getNative());
  }

  public long getNative() {
    return mNative;
  }

  private static native void nativeAddAgent(long backend, long agent);

  private static native void nativeConnect(long backend, String address);

  private static native long nativeCreate(KdsDevtoolsPlatform platform);

  private static native String nativeGetContainer(long backend);

  private static native String nativeGetDevice(long backend);

  private static native String nativeGetOS(long backend);

  private static native String nativeGetPID(long backend);

  private static native String nativeGetUUID(long backend);

  private static native void nativeListen(long backend);

  private static native void nativeRemoveAgent(long backend, long agent);

  private static native void nativeStop(long backend);

  private long mNative;
  private static boolean sInitialized;
  private static KdsDevtoolsBackend sInstance;
  private static ISoLoader sSoLoader;

  private KdsDevtoolsBackend() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsBackend.class, "2")) {
      return;
    }
    mNative = nativeCreate(new KdsDevtoolsPlatform());
  }
}
