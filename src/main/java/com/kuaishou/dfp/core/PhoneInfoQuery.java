/*
 * Sends raw string-returning calls to the "iphonesubinfo" service through BinderHost. The single
 * helper writes the interface token that BinderHost resolves and, from API 23, this app's package
 * name. It then transacts and returns the reply string, or "" when it fails.
 */
package com.kuaishou.dfp.core;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.kuaishou.dfp.util.CommonUtils2;
import com.kuaishou.dfp.util.ContextHolder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class PhoneInfoQuery {

    public PhoneInfoQuery(BinderHost _binder) {
        binder = _binder;
        serviceName = "iphonesubinfo";
    }

    public final BinderHost binder;

    private final String serviceName;

    private String invokeStringTransaction(String methodName, String descriptor) {
        // A patch result other than the marker short-circuits the call and is returned as is.
        Object patchResult = PatchProxy.applyTwoRefs(methodName, descriptor, this, PhoneInfoQuery.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // from Android 10 on, only query when the "plc42" switch allows it
        if (sdkInt >= 29 && !CommonUtils2.getBoolean(new ContextHolder(BinderHost.getContext()), "plc42", true)) {
            // This fixed string, not an empty one, is returned when the switch is off.
            return "KWE_NPN";
        }

        String res = "";
        final Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // An empty resolved descriptor ends the call with "" before any transaction.
        String descriptor2 = binder.getDescriptor(descriptor);
        if (TextUtils.isEmpty(descriptor2)) {
            _reply.recycle();
            _data.recycle();
            return "";
        }

        _data.writeInterfaceToken(descriptor2);
        // From API 23 the request also carries this app's package name after the token.
        if(sdkInt >= 23){
            _data.writeString(BinderHost.getContext().getPackageName());
        }

        Object result = BinderHost.transact(this.binder, descriptor, methodName, _data, _reply);
        // A null transact result leaves res as "". A SecurityException in the reply also returns
        // "" after recycling.
        if (result != null) {
            try {
                _reply.readException();
            } catch (SecurityException e) {
                _reply.recycle();
                _data.recycle();
                return res;
            }
            res = _reply.readString();
        }
        if (_reply != null) {
            _reply.recycle();
        }
        _data.recycle();
        return res;
    }
}
