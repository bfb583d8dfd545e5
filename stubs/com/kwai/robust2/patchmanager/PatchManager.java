// Stand-in for the Robust2 patch manager (outside SDK, not served). No hot patch is loaded in
// this build: local patches are looked for under the app's files dir (none is ever written), and
// a patch request finds no patch server; each step is reported to the event callback.
package com.kwai.robust2.patchmanager;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.kwai.robust2.patchmanager.event.Event;

import java.io.File;

public final class PatchManager {
    private static final PatchManager INSTANCE = new PatchManager();
    private static final String TAG = "PatchManager";

    private Context mContext;
    private IPatchEventCallback mCallback;
    private Logger mLogger;
    private String mRobustId = "";

    private PatchManager() {
    }

    public static PatchManager get() {
        return INSTANCE;
    }

    public synchronized void init(Context context, IPatchEventCallback callback, Logger logger,
            Dex2oatSwither dex2oatSwither) {
        mContext = context;
        mCallback = callback;
        mLogger = logger;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mRobustId = context.getPackageName() + "-" + info.versionName + "-" + info.getLongVersionCode();
            } catch (Exception e) {
                mRobustId = context.getPackageName();
            }
        }
    }

    public String getRobustId() {
        return mRobustId;
    }

    /** The patches found in the local patch folder (always empty here: no patch is installed). */
    public synchronized File[] loadLocalPatch() {
        File dir = mContext == null ? null : new File(mContext.getFilesDir(), "robust2/patch");
        File[] patches = dir == null ? null : dir.listFiles();
        if (patches == null) {
            patches = new File[0];
        }
        report(new Event<>("LoadLocalPatch", patches.length));
        return patches;
    }

    public void asyncLoadLocalPatch() {
        new Thread(this::loadLocalPatch, "robust2-load").start();
    }

    /** There is no patch server here: the request ends with no patch, and done (if any) runs. */
    public void requestPatch(Runnable done) {
        report(new Event<>("RequestPatch", "no patch server"));
        if (done != null) {
            done.run();
        }
    }

    private void report(Event<?> event) {
        if (mLogger != null) {
            mLogger.i(TAG, "%s", event.getName());
        }
        if (mCallback != null) {
            try {
                mCallback.onEvent(event, mRobustId);
            } catch (Exception e) {
                if (mLogger != null) {
                    mLogger.e(TAG, e, "event %s", event.getName());
                }
            }
        }
    }
}
