/*
 * Binds a service that exposes an OAID, reads the value through a DeviceIdSupplier once connected,
 * then unbinds. A value that is read is passed to OaidPersister.saveOaid. A failed bind, an empty
 * value or any exception sets the persister's state.supported to false instead.
 */
package com.velrilio.sdk.release;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Objects;

public final class OaidServiceConnection implements ServiceConnection {

    public final Context context;
    public final OaidPersister oaidRequest;
    public final DeviceIdSupplier binderReader;

    public OaidServiceConnection(Context ctx, OaidPersister req, DeviceIdSupplier reader) {
        // An Application context is kept as it is, and any other context is replaced by its
        // application context, so binding and unbinding use one long-lived context.
        context = (ctx instanceof Application)? ctx : ctx.getApplicationContext();
        oaidRequest = req;
        binderReader = reader;
    }

    public static void bindOaidService(Context ctx, Intent intent, OaidPersister req, DeviceIdSupplier reader) {
        OaidServiceConnection connection = new OaidServiceConnection(ctx, req, reader);
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed.
            if (connection.context.bindService(intent, (ServiceConnection) connection, 1)) {
                Objects.toString(intent);
            } else {
                // A false result becomes an exception, so that one catch marks the request
                // unsupported.
                throw new IdsSupplierException("Service binding failed");
            }
        } catch (Exception ignored) {
            connection.oaidRequest.state.supported = false;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        name.getClassName();
        try {
            try {
                String oaid = binderReader.readOaid(service);
                // A null or empty value counts as a failure.
                if (oaid == null || oaid.length() == 0)
                    throw new IdsSupplierException("OAID/AAID acquire failed");
                oaidRequest.saveOaid(oaid);
            } catch (Exception e) {
                oaidRequest.state.supported = false;
            } finally {
                // Unbinding in finally makes the connection one-shot, and the outer catch swallows
                // any failure from unbinding.
                context.unbindService(this);
                name.getClassName();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        name.getClassName();
    }
}
