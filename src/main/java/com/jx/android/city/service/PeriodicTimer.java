/*
 * Runs the TimerHandler loop: start posts message 1 at once and the handler reposts it, while stop
 * removes pending ticks and drops the handler.
 */
package com.jx.android.city.service;

import android.content.Context;
import android.os.Handler;

/**
 * 
 * 20分钟定时器
 */
public class PeriodicTimer {
 
	Handler handler;
	Context context;
	
	public void stop(){
		if (this.handler!=null)
		{
			this.handler.removeMessages(1);
			this.handler=null;
		}
	}
	public void start(Context paramContext){
		this.context = paramContext;
		this.handler = new TimerHandler(this);
		this.handler.sendEmptyMessage(1);
	}
 
	
}
