/*
 * Wraps one java.io.File for JS: the constructor takes its path from the first init argument, and
 * each exported method forwards to the matching File call. When no String path was passed, the
 * field stays null and the methods report false, 0 or null instead of throwing. Delete, mkdir and
 * mkdirs also have async forms that run the call on a background thread through AsyncJsTask and
 * hand the boolean to a JS callback. JsFileManager reaches the wrapped path through getFile to
 * read and write it.
 */
package com.kwad.file;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.tachikoma.TachikomaEnv;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Array;
import com.tkruntime.v8.V8Function;

import java.io.File;
import java.io.IOException;

import nativemodule.BaseModule;

@TK_EXPORT_CLASS("KSAdFile")
public class JsFile extends BaseModule {
    /**
     * Null when no String path was given; otherwise set once in the constructor and never
     * reassigned.
     */
    private File file;

    public JsFile(@NonNull NativeModuleInitParams nativeModuleInitParams) {
        super(nativeModuleInitParams);
        // The body runs only when no patched result took over. Only a String first argument sets
        // the path: args {"/a/b.txt"} gives a File for that path, while null args, an empty array
        // or args {42} leave the field null.
        if (!PatchProxy.applyVoidOneRefs(nativeModuleInitParams, this, JsFile.class, "1")) {
            Object[] args = nativeModuleInitParams.args;
            if (args != null && args.length >= 1 && (args[0] instanceof String)) {
                this.file = new File((String) nativeModuleInitParams.args[0]);
            }
        }
    }

    /** Accessor used by the anonymous async tasks. */
    public static File getFileOf(JsFile jsFile) {
        return jsFile.file;
    }

    @TK_EXPORT_METHOD("canRead")
    public boolean canRead() {
        // Each exported method opens with this check: a value other than PatchProxyResult.class is
        // returned as the patched result and the File call is skipped.
        Object result = PatchProxy.apply(this, JsFile.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Read into a local and null-checked before use; the same pattern recurs in the other
        // accessors.
        File target = this.file;
        if (target != null) {
            return target.canRead();
        }
        return false;
    }

    @TK_EXPORT_METHOD("canWrite")
    public boolean canWrite() {
        Object result = PatchProxy.apply(this, JsFile.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            return target.canWrite();
        }
        return false;
    }

    @TK_EXPORT_METHOD("isDirectory")
    public boolean isDirectory() {
        Object result = PatchProxy.apply(this, JsFile.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            return target.isDirectory();
        }
        return false;
    }

    @TK_EXPORT_METHOD("isFile")
    public boolean isFile() {
        Object result = PatchProxy.apply(this, JsFile.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            return target.isFile();
        }
        return false;
    }

    @TK_EXPORT_METHOD("exists")
    public boolean exists() {
        Object result = PatchProxy.apply(this, JsFile.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            return target.exists();
        }
        return false;
    }

    @TK_EXPORT_METHOD("canExecute")
    public boolean canExecute() {
        Object result = PatchProxy.apply(this, JsFile.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            return target.canExecute();
        }
        return false;
    }

    @TK_EXPORT_METHOD("lastModified")
    public long lastModified() {
        Object result = PatchProxy.apply(this, JsFile.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        File target = this.file;
        if (target != null) {
            // File.lastModified itself returns 0 for a missing file, so 0 means either no path or
            // no file.
            return target.lastModified();
        }
        return 0;
    }

    @TK_EXPORT_METHOD("length")
    public long length() {
        Object result = PatchProxy.apply(this, JsFile.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        File target = this.file;
        if (target != null) {
            // 0 covers three cases: no path, a missing file, or an empty file.
            return target.length();
        }
        return 0;
    }

    @TK_EXPORT_METHOD("create")
    public boolean create() {
        Object result = PatchProxy.apply(this, JsFile.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target == null) {
            return false;
        }
        try {
            // True only when the file did not exist and was created; an existing file gives false.
            return target.createNewFile();
        } catch (IOException e) {
            // An IOException, for example from a missing parent directory, is logged and reported
            // as false.
            TachikomaEnv.getLogger().printStackTraceOnly(e);
            return false;
        }
    }

    @TK_EXPORT_METHOD("delete")
    public boolean delete() {
        Object result = PatchProxy.apply(this, JsFile.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            // File.delete removes a directory only when it is empty; otherwise it returns false.
            return target.delete();
        }
        return false;
    }

    @TK_EXPORT_METHOD("deleteAsync")
    public void deleteAsync(V8Function v8Function) {
        if (!PatchProxy.applyVoidOneRefs(v8Function, this, JsFile.class, "12")) {
            // The deletion runs off the calling thread; the callback gets true or false, or null
            // if compute threw.
            new AsyncJsTask<Boolean>() {
                @Override
                public Boolean compute() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    // Reads the outer instance's field through getFileOf; with no path the
                    // callback receives false.
                    if (JsFile.getFileOf(JsFile.this) == null) {
                        return false;
                    }
                    return Boolean.valueOf(JsFile.getFileOf(JsFile.this).delete());
                }
            }.invokeAsync(v8Function);
        }
    }

    @TK_EXPORT_METHOD("mkdir")
    public boolean mkdir() {
        Object result = PatchProxy.apply(this, JsFile.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            // Creates only the last path element: for /a/b/c it fails when /a/b is missing, and it
            // also returns false when the directory already exists.
            return target.mkdir();
        }
        return false;
    }

    @TK_EXPORT_METHOD("mkdirs")
    public boolean mkdirs() {
        Object result = PatchProxy.apply(this, JsFile.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        File target = this.file;
        if (target != null) {
            // Also creates any missing parents, so /a/b/c succeeds even when only /a exists; false
            // if the directory was already there.
            return target.mkdirs();
        }
        return false;
    }

    @TK_EXPORT_METHOD("mkdirAsync")
    public void mkdirAsync(V8Function v8Function) {
        if (!PatchProxy.applyVoidOneRefs(v8Function, this, JsFile.class, "15")) {
            // Same flow as deleteAsync, with the mkdir result passed to the callback.
            new AsyncJsTask<Boolean>() {
                @Override
                public Boolean compute() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    if (JsFile.getFileOf(JsFile.this) == null) {
                        return false;
                    }
                    return Boolean.valueOf(JsFile.getFileOf(JsFile.this).mkdir());
                }
            }.invokeAsync(v8Function);
        }
    }

    @TK_EXPORT_METHOD("mkdirsAsync")
    public void mkdirsAsync(V8Function v8Function) {
        if (!PatchProxy.applyVoidOneRefs(v8Function, this, JsFile.class, "16")) {
            // Same flow as deleteAsync, with the mkdirs result passed to the callback.
            new AsyncJsTask<Boolean>() {
                @Override
                public Boolean compute() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    if (JsFile.getFileOf(JsFile.this) == null) {
                        return false;
                    }
                    return Boolean.valueOf(JsFile.getFileOf(JsFile.this).mkdirs());
                }
            }.invokeAsync(v8Function);
        }
    }

    /**
     * Returns bare entry names, not full paths, in the order File.list gives; null when there is
     * no path.
     */
    @TK_EXPORT_METHOD("list")
    public V8Array list() {
        Object result = PatchProxy.apply(this, JsFile.class, "17");
        if (result != PatchProxyResult.class) {
            return (V8Array) result;
        }
        if (this.file == null) {
            return null;
        }
        String[] list = this.file.list();
        // list() yields null when the path is not a readable directory
        if (list == null) {
            return null;
        }
        // Built on the runtime of this module's JS object so it can be handed back to that same
        // script.
        V8Array v8Array = new V8Array(getJsObj().getRuntime());
        for (String str : list) {
            v8Array.push(str);
        }
        return v8Array;
    }

    public File getFile() {
        return this.file;
    }
}
