/*
 * Maps JS calls on the file manager module to JsFileManager. create builds the module from the
 * init params unless a patched result replaces it, and isSupported whitelists ten method names.
 * invoke casts the target to JsFileManager and dispatches by name, unpacking positional arguments
 * with ArgsReader. The property hooks expose nothing: no properties are read, written or listed.
 */
package com.kwad.file;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;

import bridgeutil.DebugFlags;
import bridgeutil.ArgsReader;
import bridge.NumberConverter;
import bridge.PropertyHandler;

import java.util.Map;

public class FileModuleFactory implements PropertyHandler<JsFileManager> {
    @Override
    public JsFileManager create(NativeModuleInitParams nativeModuleInitParams) {
        // A value other than PatchProxyResult.class is a patched result and is returned instead of
        // a new module; the same check opens isSupported and invoke.
        Object applyOneRefs = PatchProxy.applyOneRefs(nativeModuleInitParams, this, FileModuleFactory.class, "1");
        return applyOneRefs != PatchProxyResult.class ? (JsFileManager) applyOneRefs : new JsFileManager(nativeModuleInitParams);
    }

    @Override
    public boolean isSupported(String str) {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, this, FileModuleFactory.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // These names must match the cases in invoke: a name missing here is reported unsupported,
        // and a name missing there falls to the default branch and yields null.
        switch (str) {
            case "getDataDir":
            case "read":
            case "getExternalStorageDirectory":
            case "getExternalFilesDir":
            case "getFilesDir":
            case "readAsync":
            case "getCacheDir":
            case "write":
            case "getAppRootDir":
            case "writeAsync":
                return true;
            default:
                return false;
        }
    }

    @Override
    @Nullable
    public Object getProperty(Object obj, String str) {
        return null;
    }

    @Override
    public void setProperty(Object obj, String str, Object obj2) {
    }

    @Override
    public boolean hasProperty(String str) {
        return false;
    }

    @Override
    public boolean trySetProperty(Object obj, String str, Object obj2) {
        return false;
    }

    @Override
    public void fillProperties(Object obj, Map<String, Object> map) {
    }

    @Override
    public Object invoke(Object obj, String str, @Nullable Object[] objArr) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(obj, str, objArr, this, FileModuleFactory.class, "3");
        if (applyThreeRefs != PatchProxyResult.class) {
            return applyThreeRefs;
        }
        // The target must be a module built by create; any other type throws ClassCastException.
        JsFileManager jsFileManager = (JsFileManager) obj;
        switch (str) {
            case "getDataDir":
                return jsFileManager.getDataDirPath();
            case "read":
                // Argument 0 is the JS file object; JsFileManager resolves it to its JsFile
                // module.
                return jsFileManager.read((V8Object) ArgsReader.get(objArr, 0));
            case "getExternalStorageDirectory":
                return jsFileManager.getExternalStorageDirectory();
            case "getExternalFilesDir":
                return jsFileManager.getExternalFilesDirPath();
            case "getFilesDir":
                return jsFileManager.getFilesDir();
            // Async calls return null at once; the result reaches JS later through the callback
            // given as argument 1.
            case "readAsync":
                jsFileManager.readAsync((V8Object) ArgsReader.get(objArr, 0), (V8Function) ArgsReader.get(objArr, 1));
                return null;
            case "getCacheDir":
                return jsFileManager.getCacheDirPath();
            case "write":
                // Arguments are file object, text and a numeric mode; the JS number is converted
                // to int and the boolean result is boxed for JS.
                return Boolean.valueOf(jsFileManager.write((V8Object) ArgsReader.get(objArr, 0), (String) ArgsReader.get(objArr, 1), NumberConverter.toInt((Number) ArgsReader.getNumber(objArr, 2))));
            case "getAppRootDir":
                return jsFileManager.getAppRootDir();
            case "writeAsync":
                // Same arguments as write, plus the callback at index 3 that later receives the
                // boolean.
                jsFileManager.writeAsync((V8Object) ArgsReader.get(objArr, 0), (String) ArgsReader.get(objArr, 1), NumberConverter.toInt((Number) ArgsReader.getNumber(objArr, 2)), (V8Function) ArgsReader.get(objArr, 3));
                return null;
            // Unknown names return null; the name is logged only when the debug flag is set.
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKFileManager", "can't find method ---> " + str);
                }
                return null;
        }
    }
}
