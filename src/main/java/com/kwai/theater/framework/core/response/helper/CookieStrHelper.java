/*
 * Keeps a cookie string in memory and mirrors it to a file in the cookie cache directory. The
 * lazily created singleton reads that file once, in its constructor; after that getCookieString
 * returns only the in-memory copy, and saveCookieString replaces that copy and rewrites the file
 * when the value differs. File reads and writes log and swallow their exceptions. Each method with
 * a PatchProxy hook can be short-circuited by it.
 */
package com.kwai.theater.framework.core.response.helper;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.utils.SDKStoryUtils;
import org.apache.commons.io.FileUtils;
import com.kwai.theater.utility.StringUtil;

import java.io.File;
import java.nio.charset.Charset;

public class CookieStrHelper {
    private static final String UTF_8 = "UTF-8";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CookieStrHelper sInstance;
    /**
     * volatile so getCookieString, which takes no lock, sees the latest value stored by
     * saveCookieString.
     */
    private volatile String mCookie;

    /**
     * The file is read on whichever thread first calls getInstance, so that first call does disk
     * I/O.
     */
    private CookieStrHelper() {
        if(PatchProxy.applyVoid(this, CookieStrHelper.class, "1")){
            return;
        }
        mCookie = readCookieStringFromFile();
    }

    public static CookieStrHelper getInstance(){
        Object patchResult = PatchProxy.apply(null, CookieStrHelper.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (CookieStrHelper) patchResult;
        }
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from both constructing it.
        if(sInstance == null){
            synchronized (CookieStrHelper.class){
                if(sInstance == null){
                    sInstance = new CookieStrHelper();
                }
            }
        }
        return sInstance;
    }

    @WorkerThread
    @Nullable
    private String readCookieStringFromFile() {
        Object patchResult = PatchProxy.apply(this, CookieStrHelper.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        try {
            final File cookieCacheFile = new File(SDKStoryUtils.getCookieCacheDir(ServiceProvider.get(KsAdContext.class).getContext()));
            // A missing file gives an empty string, while a read failure gives null, so the cached
            // cookie can start as either.
            if (!cookieCacheFile.exists()) {
                return "";
            }
            return FileUtils.readFileToString(cookieCacheFile, Charset.forName(UTF_8));
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return null;
    }

    /**
     * save to file
     */
    @WorkerThread
    private void writeCookieStringToFile(String cookieString) {
        if (PatchProxy.applyVoidOneRefs(cookieString, this, CookieStrHelper.class, "5")) {
            return;
        }
        try {
            // The final false argument overwrites rather than appends, so the file holds only the
            // latest cookie.
            FileUtils.writeStringToFile(new File(SDKStoryUtils.getCookieCacheDir(ServiceProvider.get(KsAdContext.class).getContext())), cookieString, Charset.forName(UTF_8), false);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
    }

    @WorkerThread
    @Nullable
    public String getCookieString() {
        // No file access: returns what the constructor read or what the last changing save stored.
        return mCookie;
    }

    @WorkerThread
    public void saveCookieString(String cookieString) {
        if (PatchProxy.applyVoidOneRefs(cookieString, this, CookieStrHelper.class, "3")) {
            return;
        }
        // Writes only when the value changes, sparing file I/O for repeated saves. The check and
        // update are synchronized, so concurrent saves do not interleave.
        synchronized (this) {
            if (!StringUtil.isEquals(mCookie, cookieString)) {
                mCookie = cookieString;
                // The in-memory copy is already updated even if this write fails, because
                // writeCookieStringToFile swallows its exceptions.
                writeCookieStringToFile(cookieString);
            }
        }
    }
}
