/*
 * Passes successful store results of types 1, 2, 5, 7 and 8 to the user manager's handler, keeping
 * the type as the message's what.
 */
package com.jx.android.city;

import android.os.Bundle;
import android.os.Message;

import com.jx.android.city.db.ResultListener;

class ServiceResultForwarder implements ResultListener {

	final UserManager service;
	
	ServiceResultForwarder( UserManager service ) {
		this.service = service;
	}
	
	@Override
	public void onResult(int type, boolean ok, Bundle vals) {
		// Failed results are dropped before any message is built.
		if( !ok )return;
		
		switch( type ){
		case 1:
		case 2:
		case 5:
		case 7:
		case 8:
			//转发到用户服务的 Handler；
			Message msg = service.handler.obtainMessage();
			msg.what = type;
			msg.setData(vals);
			service.handler.sendMessage(msg);
			break;
		}
	}
}
