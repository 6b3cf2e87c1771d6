/*
 * Event kinds for the event bus; six set a category and code, while the last three use the
 * no-argument constructor, so both stay 0.
 */
package com.jalrovan.mumu.bean.event;

public enum EventType {

	MT_System(0, 0),

	MT_App_Exit(1, 0),

	MT_App_Login(1, 1),

	MT_App_Forground(1, 6),

	MT_MyInfo_Change(3, 0),

	MT_Update_MyInfo(3, 1),

	MT_Balance_Change,

	MT_CMD_Notify,

	MT_Unread_change;

	private int category;

	private int code;

	EventType() {
	}

	EventType(int category, int code) {
		this.category = category;
		this.code = code;
	}
}
