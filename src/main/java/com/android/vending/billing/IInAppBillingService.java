/*
 * Binder glue for calling the in-app billing service across processes. A client turns a raw
 * IBinder into this interface with Stub.asInterface, and a remote binder is wrapped in Proxy.
 * Proxy writes the interface token and arguments into a Parcel, calls transact and reads back an
 * int or a Bundle. On the serving side, Stub.onTransact checks the token, reads the arguments in
 * the same order and dispatches to the abstract methods. Both sides share the transaction codes,
 * the descriptor and the writeBundle/readBundle encoding, so a change to argument order or codes
 * must be made in Proxy and onTransact together.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Google Play in-app billing (version 3) service interface, in the Java form of its AIDL.
 * Only the calls the app makes are declared.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Proxy sends this first in each request and enforceInterface in onTransact checks it. It
         * is also the key under which the constructor registers a local implementation.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /**
         * Each code selects one method on the receiving side. The remote service must assign the
         * same numbers, or a call runs a different method there.
         */
        static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Registering this object lets queryLocalInterface in asInterface find it when client and
         * service live in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that is a Stub in this process is returned as is, so
         * its calls skip parceling. Anything else is wrapped in a Proxy that goes through
         * transact.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isBillingSupported:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads consume the parcel in
                    // the order Proxy wrote them: version, package name, type.
                    int supported = isBillingSupported(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(supported);
                    return true;
                case TRANSACTION_getSkuDetails:
                    data.enforceInterface(DESCRIPTOR);
                    result = getSkuDetails(data.readInt(), data.readString(), data.readString(), readBundle(data));
                    break;
                case TRANSACTION_getBuyIntent:
                    data.enforceInterface(DESCRIPTOR);
                    result = getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_getPurchases:
                    data.enforceInterface(DESCRIPTOR);
                    result = getPurchases(data.readInt(), data.readString(), data.readString(), data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // The no-exception marker must come before the result, because the Proxy calls
            // readException before it reads the Bundle.
            reply.writeNoException();
            writeBundle(reply, result);
            return true;
        }

        /**
         * A leading int flag records presence. A non-null bundle is written as 1 followed by its
         * contents, and null as a lone 0, which readBundle turns back into null without reading
         * further.
         */
        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        /**
         * Client side of the binder: each method obtains Parcels from the pool, fills them in the
         * order onTransact reads, and recycles them when the call ends.
         */
        private static class Proxy implements IInAppBillingService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                // Kept apart from call because the reply holds an int, not a Bundle. The finally
                // block recycles both parcels even if transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    mRemote.transact(TRANSACTION_isBillingSupported, data, reply, 0);
                    // Rethrows an exception the service reported; otherwise it consumes the
                    // no-exception marker so the int can be read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                writeBundle(data, skusBundle);
                // call takes ownership of data and recycles it.
                return call(TRANSACTION_getSkuDetails, data);
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                return call(TRANSACTION_getBuyIntent, data);
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                data.writeString(continuationToken);
                return call(TRANSACTION_getPurchases, data);
            }

            /**
             * Flag 0 makes transact a blocking two-way call. After it, readException either
             * rethrows the service's failure or skips the marker, and readBundle decodes the
             * flagged Bundle. Both parcels are recycled in every case.
             */
            private Bundle call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
