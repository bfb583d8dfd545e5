/*
 * Binds a service named by pgla.a strings from a background thread and waits a fixed three seconds
 * for onServiceConnected to fill the service field. It then makes one binder transaction carrying
 * the package name, a signing-certificate hash and a request string. The reply string goes to the
 * callback, and the service is unbound afterwards. The connection callbacks and bind communicate
 * only through the service field. The certificate hash is computed lazily and cached per instance.
 */
package app.sdk.core.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.volcengine.mobsecBiz.matrix.pgla;

import java.security.MessageDigest;

public final class ServiceBinder {
    public final Context context;
    public String signatureHash;
    public DeviceIdServiceBinder service;
    public ServiceConnection connection;

    public ServiceBinder(Context context) {
        pgla.a(16777217, 0, 0L, "", new byte[0]);
        // On connect, the raw IBinder is wrapped in a DeviceIdServiceBinder; on disconnect, the
        // field is cleared so later reads see null.
        this.connection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ServiceBinder serviceBinder = ServiceBinder.this;
                ServiceBinder.setService(serviceBinder, new DeviceIdServiceBinder(iBinder));
            }

            @Override // android.content.ServiceConnection
            public final void onServiceDisconnected(ComponentName componentName) {
                ServiceBinder.setService(ServiceBinder.this, null);
            }
        };
        this.context = context;
    }

    public static void setService(ServiceBinder serviceBinder, DeviceIdServiceBinder deviceIdServiceBinder) {
        serviceBinder.service = deviceIdServiceBinder;
    }

    /**
     * Sends one synchronous call to the bound service and returns its reply string, or null when
     * any step fails.
     */
    public final String requestId(DeviceIdServiceBinder deviceIdServiceBinder, String request) {
        String packageName = this.context.getPackageName();
        // Computed once per instance; a failed attempt leaves the field null, so the next call
        // tries again.
        if (this.signatureHash == null) {
            Signature[] signatures = null;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array.
                signatures = this.context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (Exception unused) {
            }
            String hash;
            // Only the first signer's certificate is hashed.
            if (signatures != null && signatures.length > 0) {
                byte[] certificate = signatures[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
                    if (digest != null) {
                        byte[] hashBytes = digest.digest(certificate);
                        StringBuilder builder = new StringBuilder();
                        for (byte b : hashBytes) {
                            // Masking and OR-ing with 0x100 gives a value from 0x100 to 0x1ff, so
                            // toHexString always has three digits and substring(1,3) keeps two
                            // with a leading zero: byte 0x0A gives "10a", which becomes "0a", and
                            // byte −1 gives "1ff", which becomes "ff".
                            builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
                        }
                        hash = builder.toString();
                    } else {
                        hash = null;
                    }
                } catch (Exception unused2) {
                    hash = null;
                }
            } else {
                hash = null;
            }
            this.signatureHash = hash;
        }
        String signature = this.signatureHash;
        // Both parcels come from the shared pool and are recycled in the finally block on every
        // path.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            // The interface token and the order of the three strings must match what the remote
            // side reads.
            data.writeInterfaceToken((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString(request);
            // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
            deviceIdServiceBinder.remote.transact(1, data, reply, 0);
            // Rethrows an exception reported by the remote side; it is caught below and the result
            // becomes null.
            reply.readException();
            result = reply.readString();
        } catch (Exception unused3) {
            pgla.a(16777217, 0, 0L, "", new byte[0]);
            result = null;
        } finally {
            data.recycle();
            reply.recycle();
        }
        return result;
    }

    public final void bind(ServiceWorker.ResultCallback resultCallback) {
        // onServiceConnected is delivered on the main thread, so sleeping there would block the
        // connection this method waits for; calling from the main thread is therefore rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) pgla.a(16777217, 0, 0L, "", new byte[0]), (String) pgla.a(16777217, 0, 0L, "", new byte[0])));
        intent.setAction((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        boolean bound = false;
        boolean finished = false;
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running.
            if (this.context.bindService(intent, this.connection, 1)) {
                bound = true;
                // give the service time to deliver onServiceConnected
                try {
                    SystemClock.sleep(3000L);
                } catch (Exception unused) {
                }
                DeviceIdServiceBinder deviceIdServiceBinder = this.service;
                // If the connection has not arrived within the wait, the callback is skipped, but
                // the service is still unbound below.
                if (deviceIdServiceBinder != null) {
                    String id = requestId(deviceIdServiceBinder, (String) pgla.a(16777217, 0, 0L, "", new byte[0]));
                    if (resultCallback != null) {
                        resultCallback.onResult(id);
                    }
                }
                finished = true;
            }
        } catch (Throwable unused2) {
            // On any Throwable, the service is unbound only if binding had succeeded, then the
            // method returns.
            try {
                pgla.a(16777217, 0, 0L, "", new byte[0]);
            } finally {
                if (bound) {
                    this.context.unbindService(this.connection);
                }
            }
            return;
        }
        // Reached without a Throwable; unbinding happens only when bindService returned true.
        if (finished) {
            this.context.unbindService(this.connection);
        }
    }
}
