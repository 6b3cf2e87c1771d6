/*
 * Holds either a real-name check reply or a prepay order in one object. Fields of the kind not
 * being used simply stay null.
 */
package com.jx.android.city.bean;

/**
 * A real-name check reply, or a prepay order (prepay id and merchant id).
 */
public class RealNameInfo {

	/**
	 * Every value, the result included, is text, and nothing here parses or validates the card, id
	 * or mobile values.
	 */
	private String result, realName, mobile, pan, idCard, content, prepayId, mchId;

	public void setResult(String result) { this.result = result; }
	public void setRealName(String realName) { this.realName = realName; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setPan(String pan) { this.pan = pan; }
	public void setIdCard(String idCard) { this.idCard = idCard; }
	public void setContent(String content) { this.content = content; }
	public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
	public void setMchId(String mchId) { this.mchId = mchId; }
}
