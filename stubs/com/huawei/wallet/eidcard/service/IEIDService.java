package com.huawei.wallet.eidcard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the eID service interface of Huawei Wallet, which the wallet app serves through
 * the action com.huawei.wallet.eid.service.VERIFY_EID. Only the calls that EIDAuthApi makes; with no
 * wallet on the device nothing binds, and a binder from this process (a {@link Stub}) is used as
 * it is.
 */
public interface IEIDService extends IInterface {
    VerifyResult createeID() throws RemoteException;

    VerifyResult eidAvailable() throws RemoteException;

    VerifyResult eidAvailableNoInterface() throws RemoteException;

    VerifyResult eIDSupportImageCompress() throws RemoteException;

    VerifyResult geteIDQrcode() throws RemoteException;

    VerifyResult authAppCode(SignRequest request) throws RemoteException;

    VerifyResult getSigneIDApply(SignRequest request) throws RemoteException;

    VerifyResult sign(SignRequest request) throws RemoteException;

    VerifyResult getAppCode(SignRequest request) throws RemoteException;

    VerifyResult getWalletVersion() throws RemoteException;

    abstract class Stub extends Binder implements IEIDService {
        private static final String DESCRIPTOR = "com.huawei.wallet.eidcard.service.IEIDService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder of this process; a binder from another process (the wallet)
         * has no proxy here and answers null.
         */
        public static IEIDService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEIDService ? (IEIDService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
