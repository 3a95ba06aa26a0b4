/*
 * Receiving side of IWebSocketService: a subclass implements startSocket and stopSocket, and
 * onTransact unpacks incoming Binder calls and dispatches them. Three strings must match exactly:
 * the descriptor attached in the constructor, the one returned for interface queries and the one
 * enforced on each call. A caller must also use the same transaction codes.
 */
package com.yg994.delivery;

import android.os.Binder;
import android.os.IBinder;

public abstract class WebSocketServiceStub extends Binder implements IWebSocketService {

    public WebSocketServiceStub() {
        this.attachInterface(this, "com.yg994.delivery.WebSocketService");
    }

    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.yg994.delivery.WebSocketService");
                return true;
            }
            case TRANSACTION_startSocket: {
                // enforceInterface throws SecurityException if the caller wrote a different
                // descriptor, so the method is not reached for a mismatched interface.
                data.enforceInterface("com.yg994.delivery.WebSocketService");
                this.startSocket();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopSocket: {
                data.enforceInterface("com.yg994.delivery.WebSocketService");
                this.stopSocket();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_startSocket = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopSocket = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
