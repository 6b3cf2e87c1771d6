/*
 * Runs singleton user manager initialisation, passing the splash, on whichever thread executes it.
 */
package com.jx.android.city;

class SplashStarter implements Runnable{

	final AppSplash splash;
	
	SplashStarter( AppSplash splash ){
		this.splash = splash;
	}
	
	@Override
	public void run() {
		UserManager.getInstance().init(splash);
	}	
}
