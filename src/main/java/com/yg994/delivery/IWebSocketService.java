/*
 * Binder interface with two argument-less calls that may throw RemoteException when made across
 * processes.
 */
package com.yg994.delivery;

import android.os.IInterface;

public interface IWebSocketService extends IInterface {
    void startSocket() throws android.os.RemoteException;

    void stopSocket() throws android.os.RemoteException;
}
