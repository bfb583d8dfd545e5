/*
 * Looks up an installed app's source directory by sending a raw TRANSACTION_getApplicationInfo
 * call to the "package" service through BinderHost. The reply parcel is then read by reflection.
 * The constructor stores the BinderHost and fixes the service name. getSourceDir writes the
 * request, transacts, rebuilds an ApplicationInfo from the reply through its CREATOR, and reads
 * sourceDir. It returns null on every failure path.
 */
package com.kuaishou.dfp.core;

import android.os.Parcel;

import com.kuaishou.dfp.util.DfpLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PackageInfoQuery {



    public PackageInfoQuery(BinderHost _binder) {
        binder = _binder;
        serviceName = "package";
    }
    public final BinderHost binder;

    private final String serviceName;

    public String getSourceDir(String descriptor, String packageName, int userId) {
        // If the patch hook returns anything other than the PatchProxyResult.class marker, that
        // value replaces the whole lookup.
        Object patchResult = PatchProxy.applyObjectObjectInt(PackageInfoQuery.class, "1", this, descriptor, packageName, userId);
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        String res = null;
        final Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // The write order (token, package name, userId, caller's user id) forms the request body
        // that the transaction sends.
        _data.writeInterfaceToken(descriptor);
        _data.writeString(packageName);
        _data.writeInt(userId);
        // user id of the calling process (uid / 100000)
        _data.writeInt(android.os.Process.myUid() / 100000);

        Object result = BinderHost.transact(this.binder, serviceName, "TRANSACTION_getApplicationInfo", _data, _reply);
        // The reply is read only when transact returned non-null. A SecurityException carried in
        // the reply returns null after both parcels are recycled.
        if (result != null) {
	        try {
	            _reply.readException();
	        } catch (SecurityException e) {
	            _reply.recycle();
	            _data.recycle();
	            return res;
	        }

	        // A non-zero int means an ApplicationInfo follows. It is rebuilt with its CREATOR, and
	        // its sourceDir field is read reflectively. Any error is logged, and res stays null.
	        if (_reply.readInt() != 0) {
	            try {
	                Class<?> appInfoClass = Class.forName("android.content.pm.ApplicationInfo");
	                Field c = appInfoClass.getDeclaredField("CREATOR");
	                Object appInfoCreator = c.get(appInfoClass);
	                Method methodCreate = appInfoCreator.getClass().getMethod("createFromParcel", Parcel.class);
	                Object appInfo = methodCreate.invoke(appInfoCreator, _reply);
	                Field sourceDirField = appInfoClass.getDeclaredField("sourceDir");
	                sourceDirField.setAccessible(true);
	                String sourceDir = (String) sourceDirField.get(appInfo);
	                res = sourceDir;
	            } catch (Throwable ex) {
	                DfpLogger.log(ex);
	            }
	        }
        }
        if (_reply != null) {
            _reply.recycle();
        }
        _data.recycle();
        return res;
    }
}
