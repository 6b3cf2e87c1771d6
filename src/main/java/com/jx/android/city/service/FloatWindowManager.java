/*
 * Shows a floating ad window over the home screen when the server offers a newer version. An
 * instance is set up with init, which stores the context and config and records the screen size.
 * checkAndRequestAd then checks the network, whether a home-screen app is on top and a stored show
 * time, and requestAd sends a signed request through UrlTask. onSuccess parses the reply and calls
 * the static showFloatWindow. All instances share one WindowManager, one set of layout params and
 * at most one view between showFloatWindow and hideFloatWindow.
 */
package com.jx.android.city.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.WindowManager;

import com.jx.android.city.AppCtx;
import com.jx.android.city.AppConfig;
import com.jx.android.city.bean.AdInfo2;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.UrlTask;
import com.jx.android.city.utils.NetworkUtils;
import com.jx.android.city.utils.SignUtils;
import com.jx.android.city.utils.TimeUtils;
import com.jx.android.city.widget.FloatWindowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatWindowManager implements RequestListener{
	private UrlTask adTask;
	private Context context;
	private AppConfig appConfig;
    /**
     * Filled by init from the default display and read when the layout params are first built, so
     * init must run before the first show.
     */
    public static int screenWidth;
    public static int screenHeight;
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams layoutParams;
	/**
	 * Non-null exactly while a view is attached; showFloatWindow does nothing while it is set, and
	 * hideFloatWindow clears it.
	 */
	private static FloatWindowView floatView;
	
	
	public static void showFloatWindow(Context context,AdInfo2 adInfo){
		WindowManager windowManager=getWindowManager(context);
		if(floatView==null){
			floatView=new FloatWindowView( context,adInfo);
			// The params are built once and then reused, so a later change in screen size does not
			// move the window.
			if(layoutParams ==null){
				layoutParams = new WindowManager.LayoutParams();
				
				// Centres the view on the point one third across and one third down. For example,
				// a 1080-wide screen and a 300-wide view give x = 360 - 150 = 210, measured from
				// the left edge because of the LEFT|TOP gravity.
				layoutParams.x = screenWidth/3 - FloatWindowView.viewWidth/2;
				layoutParams.y = screenHeight/3 - FloatWindowView.viewHeight/2;
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = FloatWindowView.viewWidth;
				layoutParams.height = FloatWindowView.viewHeight;
			}
			windowManager.addView(floatView, layoutParams);
		}
	}
	public static void hideFloatWindow(Context context){
		if(floatView!=null){
			WindowManager windowManager=getWindowManager(context);
			windowManager.removeView(floatView);
			floatView=null;
		}
	}
	 
	private boolean isTopActivityHome(){
		boolean isTop=false;
		try{
			ActivityManager am=(ActivityManager)AppCtx.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is inspected; any failure, such as an empty task list or a refused
			// call, falls through to false.
			ActivityManager.RunningTaskInfo info=am.getRunningTasks(1).get(0);
			isTop=getHomePackages().contains((info.topActivity.getPackageName()));
		}catch(Exception ex){
			ex.printStackTrace();
			isTop=false;
		}
		return isTop;
	}
	
	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			// Cached from whichever context asks first and reused for every later call.
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	private List getHomePackages() {
	        List names = new ArrayList();
	        PackageManager packageManager = AppCtx.getContext().getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        // Collects the package of every activity that answers the home intent, so any
	        // installed launcher counts as home.
	        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
	                PackageManager.MATCH_DEFAULT_ONLY);
	        for (ResolveInfo ri : resolveInfo) {
	            names.add(ri.activityInfo.packageName);
	        }
	        return names;
	}
	
	private void requestAd(){
		// Only a task still RUNNING blocks a new request; a finished task is replaced.
		if (adTask != null && adTask.getStatus() == AsyncTask.Status.RUNNING) return;
		String ts = TimeUtils.getTimestamp();
		Map params = new HashMap<>();
		params.put("ts", ts);
		params.put("c_uid", AppCtx.uid);
		params.put("c_sid", AppCtx.sid);
		params.put("t", "1");
		params.put("type", "52");
		// The same values are signed here and then appended to the URL in plain form, so the map
		// and the query string must stay in step.
		params.put("v", AppCtx.versionCode);
		String url = appConfig.adUrl
				+ "?ts="
				+ ts
				+ "&hash="
				+ SignUtils.sign(params, null)
				+ "&c_uid="+AppCtx.uid+"&c_sid="+AppCtx.sid+"&t=1&type=52&v="+ AppCtx.versionCode;
		adTask = new UrlTask(context, url);
		adTask.setListener(this);
		adTask.execute();
	}
	
	public void checkAndRequestAd(){
		if(NetworkUtils.isNetworkConnected(context) && isTopActivityHome()){
			long nowtime = Calendar.getInstance().getTimeInMillis();
			long deskshowtime =  AppCtx.getLong("is_desktop_show");
			// A stored value of -1 allows a request at once; otherwise the current time in ms must
			// be past the stored time.
			if(deskshowtime == -1 || nowtime > deskshowtime){
				requestAd();
			}
		}
	}
	
	public void init(Context context){
		this.context=context;
		this.appConfig=AppConfig.getInstance();
		screenWidth=getWindowManager(context).getDefaultDisplay().getWidth();
		screenHeight=getWindowManager(context).getDefaultDisplay().getHeight();
	}
	
	@Override
	public void onSuccess(BaseRequest request) {
		if(request instanceof UrlTask){
			UrlTask task = (UrlTask) request;
			String data = task.getResult();
			// Replies of three characters or fewer are ignored without parsing.
			if(data != null && data.length() > 3){
				ResponseParser parser = new ResponseParser();
				try {
					AdInfo2 adinfo = parser.parseVersionInfo(data);
					// The window appears only when the parsed version code is above the app's own;
					// parse failures are printed and dropped.
					if(adinfo != null && !"".equals(adinfo) && adinfo.getVersionCode() > AppCtx.versionCode ){
						//显示悬浮窗
						FloatWindowManager.showFloatWindow(context,adinfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public void onError(BaseRequest request, Exception exception) {
	}
 

}
