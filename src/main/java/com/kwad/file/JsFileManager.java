/*
 * Exposes file reading, writing and app directory paths to JS as a global object. read and write
 * take a JS file object, resolve it to its JsFile module with findModule, and pass the wrapped
 * File to FileUtils. The async forms do the same work in an AsyncJsTask and deliver the result to
 * a JS callback. The directory getters return paths taken from the Android Context or from
 * Environment.
 */
package com.kwad.file;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.tachikoma.utils.FileUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;

import nativemodule.BaseModule;

@TK_EXPORT_CLASS(value = "KSAdFileManager", globalObject = true)
public class JsFileManager extends BaseModule {
    public JsFileManager(@NonNull NativeModuleInitParams nativeModuleInitParams) {
        super(nativeModuleInitParams);
    }

    @TK_EXPORT_METHOD("read")
    public String read(V8Object v8Object) {
        Object applyOneRefs = PatchProxy.applyOneRefs(v8Object, this, JsFileManager.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        // findModule maps the JS object back to its native module; null means no module backs it,
        // and read returns null. The cast expects that module to be a JsFile.
        JsFile jsFile = (JsFile) findModule(v8Object);
        if (jsFile == null) {
            return null;
        }
        return FileUtils.readText(jsFile.getFile());
    }

    @TK_EXPORT_METHOD("write")
    public boolean write(V8Object v8Object, String str, int i) {
        Object applyObjectObjectInt = PatchProxy.applyObjectObjectInt(JsFileManager.class, "2", this, v8Object, str, i);
        if (applyObjectObjectInt != PatchProxyResult.class) {
            return ((Boolean) applyObjectObjectInt).booleanValue();
        }
        JsFile jsFile = (JsFile) findModule(v8Object);
        if (jsFile == null) {
            return false;
        }
        // The int goes to FileUtils.writeText unchanged as its mode, so what each value means is
        // decided there.
        return FileUtils.writeText(str, i, jsFile.getFile());
    }

    @TK_EXPORT_METHOD("readAsync")
    public void readAsync(V8Object v8Object, final V8Function v8Function) {
        if (!PatchProxy.applyVoidTwoRefs(v8Object, v8Function, this, JsFileManager.class, "3")) {
            // When no module is found or it has no path, no task is queued and the callback is
            // never called, so JS cannot count on a reply.
            final JsFile jsFile = (JsFile) findModule(v8Object);
            if (jsFile != null) {
                if (jsFile.getFile() != null) {
                    // The file is read on a background thread; the callback gets the text, or null
                    // if reading threw.
                    new AsyncJsTask<String>() {
                        @Override
                        public String compute() {
                            Object result = PatchProxy.apply(this, getClass(), "1");
                            if (result != PatchProxyResult.class) {
                                return (String) result;
                            }
                            return FileUtils.readText(jsFile.getFile());
                        }
                    }.invokeAsync(v8Function);
                }
            }
        }
    }

    @TK_EXPORT_METHOD("writeAsync")
    public void writeAsync(V8Object v8Object, String str, int i, V8Function v8Function) {
        // Unlike the other methods, this first asks PatchProxy.isSupport and only then tries the
        // four-argument patched call.
        if (!(PatchProxy.isSupport(JsFileManager.class) && PatchProxy.applyVoidFourRefs(v8Object, str, Integer.valueOf(i), v8Function, this, JsFileManager.class, "4"))) {
            JsFile jsFile = (JsFile) findModule(v8Object);
            if (jsFile != null) {
                if (jsFile.getFile() != null) {
                        // Copied into final locals so the anonymous task can capture them.
                        final String text = str;
                        final int mode = i;
                        final JsFile target = jsFile;
                        AsyncJsTask<Boolean> task = new AsyncJsTask<Boolean>() {
                            @Override
                            public Boolean compute() {
                                Object result = PatchProxy.apply(this, getClass(), "1");
                                if (result != PatchProxyResult.class) {
                                    return (Boolean) result;
                                }
                                return Boolean.valueOf(FileUtils.writeText(text, mode, target.getFile()));
                            }
                        };
                        // Returns at once; the callback later receives the boolean from writeText,
                        // or null if it threw.
                        task.invokeAsync(v8Function);
                }
            }
        }
    }

    @TK_EXPORT_METHOD("getDataDir")
    @RequiresApi(api = 24)
    public String getDataDirPath() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return getContext().getDataDir().getAbsolutePath();
    }

    @TK_EXPORT_METHOD("getCacheDir")
    public String getCacheDirPath() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The internal cache is used only when external storage is both not mounted and removable.
        // A state of "mounted", or unmounted but non-removable storage, takes the external cache
        // path.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            // Returns getPath here, while most of the other getters return getAbsolutePath.
            return getContext().getCacheDir().getPath();
        }
        return getContext().getExternalCacheDir().getPath();
    }

    @TK_EXPORT_METHOD("getFilesDir")
    public String getFilesDir() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return getContext().getFilesDir().getAbsolutePath();
    }

    @TK_EXPORT_METHOD("getExternalStorageDirectory")
    public String getExternalStorageDirectory() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The shared external storage root, not a directory belonging to this app.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @TK_EXPORT_METHOD("getExternalFilesDir")
    public String getExternalFilesDirPath() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A null type asks for the root of the app's external files directory rather than a typed
        // subdirectory.
        return getContext().getExternalFilesDir(null).getAbsolutePath();
    }

    @TK_EXPORT_METHOD("getAppRootDir")
    public String getAppRootDir() {
        Object result = PatchProxy.apply(this, JsFileManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Returns the same value as getFilesDir, including any patched result it gives.
        return getFilesDir();
    }
}
