/*
 * Base service proxy whose hooks do nothing, so subclasses override only what they need.
 */
package com.kwai.theater.framework.core.proxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.service.IServiceProxy;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public abstract class BaseKSService extends IServiceProxy {

    @Override
    public IBinder onBind(@NonNull Service service, Intent intent) {
        // Null means the service refuses binding unless a subclass overrides this.
        return null;
    }

    @Override
    public void onRebind(@NonNull Service service, Intent intent) {

    }

    @Override
    public void onCreate(@NonNull Service service) {

    }


    @Override
    public void onDestroy(@NonNull Service service) {

    }

    @Override
    public void attachBaseContext(Context serviceContext) {

    }

    @Override
    public Context getAttachBaseContext(Context context) {
        // Returns whatever WrapperUtils.wrapContextIfNeed gives back for the incoming context.
        return WrapperUtils.wrapContextIfNeed(context);
    }

}
