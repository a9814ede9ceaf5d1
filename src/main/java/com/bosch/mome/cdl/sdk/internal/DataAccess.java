/*
 * Binder interface for reading diagnostic values across processes. DataAccessStub receives
 * transactions and dispatches them by code to the abstract methods a service implements. Its Proxy
 * runs on the caller side and turns each method call into a transact with the matching code. Both
 * sides must write and read the same fields in the same order: the interface token first, then the
 * arguments, and in the reply an exception header followed by the result. Booleans travel as int 1
 * or 0, and nullable parcelables as a 1 or 0 presence flag followed by the object only when the
 * flag is 1.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method can throw RemoteException when the call crosses processes and the transaction fails
 * or the remote side dies.
 */
public interface DataAccess extends IInterface {

    int getCount()

            throws RemoteException;

    boolean isConnected()

            throws RemoteException;

    void resetAll()

            throws RemoteException;

    String getString(String key)

            throws RemoteException;

    boolean isAvailable(String key)

            throws RemoteException;

    ServiceRequest2 getRecord(String key)

            throws RemoteException;

    ParcelableInteger getInteger(String key)

            throws RemoteException;

    ParcelableNumber getNumber(String key)

            throws RemoteException;

    /**
     * mode may be null; it is sent behind a presence flag, so the stub receives null again, and
     * progress is passed through unchanged as a long.
     */
    ServiceRequest2 loadRecord(String service, ServiceRequest2 mode, long progress)

            throws RemoteException;

    public abstract class DataAccessStub extends Binder
            implements DataAccess {
        /**
         * enforceInterface checks this descriptor on every incoming call, and
         * INTERFACE_TRANSACTION returns it, so a caller built against a different descriptor is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.bosch.diax.controller.android.IDataAccess";
        /**
         * These codes are the contract between Stub and Proxy; changing one side alone sends calls
         * to the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_getCount = 1;
        static final int TRANSACTION_getInteger = 7;
        static final int TRANSACTION_getNumber = 8;
        static final int TRANSACTION_getRecord = 6;
        static final int TRANSACTION_getString = 4;
        static final int TRANSACTION_isAvailable = 5;
        static final int TRANSACTION_isConnected = 2;
        static final int TRANSACTION_loadRecord = 9;
        static final int TRANSACTION_resetAll = 3;

        public DataAccessStub() {
            // Registering the descriptor lets queryLocalInterface find this object, which is how
            // asInterface skips the proxy inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DataAccess asInterface(IBinder obj) {
            if (obj == null) return null;

            // A local result means caller and service share a process, so calls go straight to the
            // object; otherwise a Proxy marshals each call through the binder.
            IInterface ret = obj.queryLocalInterface(DESCRIPTOR);

            if (ret != null && ret instanceof DataAccess)
                return (DataAccess) ret;
            else return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, which carries no interface token in
                // the request.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCount: {
                    // enforceInterface throws SecurityException when the token the caller wrote
                    // does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCount();
                    // writeNoException must come before the result because the Proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    reply.writeNoException();
                    // Booleans are sent as int 1 or 0; the Proxy reads any nonzero value as true.
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetAll: {
                    data.enforceInterface(DESCRIPTOR);
                    resetAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString = data.readString();
                    String result = getString(argString);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString = data.readString();
                    boolean result = isAvailable(argString);
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString = data.readString();
                    ServiceRequest2 result = getRecord(argString);
                    reply.writeNoException();
                    // A leading 1 tells the Proxy an object follows, while 0 stands for null with
                    // nothing after it; flag 1 passed to writeToParcel is
                    // PARCELABLE_WRITE_RETURN_VALUE.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getInteger: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString = data.readString();
                    ParcelableInteger result = getInteger(argString);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString = data.readString();
                    ParcelableNumber result = getNumber(argString);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    String argString1 = data.readString();
                    ServiceRequest2 argServiceRequest;
                    // Reads the fields in the order the Proxy wrote them: the service string, the
                    // presence flag with the optional request, then the long; reading out of order
                    // would misparse the rest of the parcel.
                    if (0 != data.readInt()) {
                        argServiceRequest = ServiceRequest2.CREATOR.createFromParcel(data);
                    } else {
                        argServiceRequest = null;
                    }
                    long argLong = data.readLong();
                    ServiceRequest2 result = loadRecord(argString1, argServiceRequest, argLong);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that holds only the remote binder and keeps no state between
         * calls.
         */
        static class Proxy
                implements DataAccess {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public int getCount() throws RemoteException {
                // Both parcels come from the pool and are returned in finally, including when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so reply is filled when transact returns.
                    mRemote.transact(TRANSACTION_getCount, data, reply, 0);
                    // readException rethrows an exception the stub reported, before any result is
                    // read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resetAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_resetAll, data, reply, 0);
                    // No value comes back, but readException still surfaces a remote failure.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getString(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null key is written as a null string and the stub reads it back as null.
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_getString, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isAvailable(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_isAvailable, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ServiceRequest2 getRecord(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_getRecord, data, reply, 0);
                    reply.readException();
                    ServiceRequest2 result;
                    // Mirrors the stub's presence flag: 0 yields null without reading further from
                    // the reply.
                    if (0 != reply.readInt()) {
                        result = ServiceRequest2.CREATOR
                                .createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ParcelableInteger getInteger(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_getInteger, data, reply, 0);
                    reply.readException();
                    ParcelableInteger result;
                    if (0 != reply.readInt()) {
                        result = ParcelableInteger.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ParcelableNumber getNumber(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_getNumber, data, reply, 0);
                    reply.readException();
                    ParcelableNumber result;
                    if (0 != reply.readInt()) {
                        result = ParcelableNumber.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ServiceRequest2 loadRecord(String service, ServiceRequest2 mode, long progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(service);
                    // A null mode is sent as flag 0 alone, and the stub rebuilds null from it;
                    // flag 0 to writeToParcel here marks a plain argument write rather than a
                    // return value.
                    if (mode != null) {
                        data.writeInt(1);
                        mode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The long must follow the request so the stub's read order lines up.
                    data.writeLong(progress);
                    mRemote.transact(TRANSACTION_loadRecord, data, reply, 0);
                    reply.readException();
                    ServiceRequest2 result;
                    if (0 != reply.readInt()) {
                        result = ServiceRequest2.CREATOR
                                .createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
