/*
 * Performs periodic housekeeping on message 1 and then reposts itself every 20 minutes (20*60*1000
 * = 1,200,000 ms). It sends an analytics event and a report at most once per day string, and
 * clears the "Install" flag when the app is in the background and the user is logged in. It then
 * starts the service by its action, limited to this package, and schedules an alarm 30000 ms
 * ahead. It reads context and handler from PeriodicTimer, so start must have run first.
 */
package com.jx.android.city.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jx.android.city.AppCtx;
import com.jx.android.city.AppConfig;
import com.jx.android.city.UserManager;
import com.jx.android.city.utils.AlarmScheduler;
import com.jx.android.city.utils.AppUtils;
import com.jx.android.city.utils.ReportHelper;
import com.jx.android.city.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 定时统计并启动服务
 *
 */
class TimerHandler extends Handler {
	final PeriodicTimer owner;
	
	TimerHandler(PeriodicTimer owner){		
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1)
		{
			String  onlineTime = AppCtx.getString("SONLINE", "-1");
			String todayTime = TimeUtils.getToday();
			if ("-1".equals(onlineTime) || (!todayTime.equals(onlineTime)))
			{
				AppCtx.putString("SONLINE", todayTime);
				MobclickAgent.onEvent(owner.context, AppConfig.getInstance().onlineEventId);
			}
			 
			String baidutime  =  AppCtx.getString("Baidu", "-1");
			String  baiduTime = TimeUtils.getToday();
			// The day is stored only when the report switch is 1, so with the switch off the check
			// repeats on each tick.
			if("-1".equals(baidutime)|| (!baiduTime.equals(baidutime))){
				if( UserManager.getInstance().getReportSwitch() == 1){
					AppCtx.putString("Baidu", baiduTime);;
					ReportHelper.getInstance(owner.context).report();
				}
			}
			 
		   
		    if(AppCtx.contains("Install") && 
		    		!AppUtils.isRunningForeground(AppCtx.getContext()) && UserManager.getInstance().isLoggedIn() ){
		    	AppCtx.remove("Install");
		    }
		    
		   Log.i("aaa", "handler timer");
		   
		   owner.context.startService(new Intent(AppConfig.getInstance().serviceAction).setPackage(owner.context.getPackageName()));//启动服务
		   AlarmScheduler.getInstance().schedule(owner.context.getApplicationContext(), 30000L);
		    
		    owner.handler.sendEmptyMessageDelayed(1, 20*60*1000);
		}
	}
}
