package com.chatservice.android.service;

import android.os.RemoteException;

/**
 * Stands in for the chat client's send callback: the status the server answered (0 accepted), or
 * a failure when the packet could not go out.
 */
public interface NetCallBack {
	void onNetResult(int status) throws RemoteException;

	void onNetFail() throws RemoteException;
}
