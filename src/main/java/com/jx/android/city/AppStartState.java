package com.jx.android.city;

//app 启动过程状态

public enum AppStartState {
	AS_Start,		//启动中；
	AS_Init,		//初始化；
	AS_Service,
	AS_Run,
	AS_Exit,
}
