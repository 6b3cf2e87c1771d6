/*
 * Keeps the reply to a message post and turns it into a MessageResult on demand through
 * parseResult.
 */
package com.jx.android.city.request;

import com.jx.android.city.bean.MessageResult;

import org.json.JSONObject;

/**
 * 消息发布返回
 */
public class MessageResponse extends BaseRequest {

    private String tag;
    private String response;
    private String errorType;
    private String respCode;

    protected MessageResponse() {
        super(null, null, 0, false, null);
    }

    /**
     * Reads respCode. "success" fills message id, time, text and yb error type, and "error" fills
     * text, error type and yb error type. Any other code, or any exception such as unparsable
     * text, gives null.
     */
    public MessageResult parseResult() {
        try {
            JSONObject json = new JSONObject(response);
            respCode = json.optString("respCode");
            if ("success".equals(respCode)) {
                MessageResult messageResult = new MessageResult();
                messageResult.setMsgId(json.optString("msg_id"));
                messageResult.setTime(json.optInt("time"));
                messageResult.setMsg(json.optString("msg"));
                messageResult.setRespCode(respCode);
                messageResult.setYbErrorType(json.optInt("yb_error_type"));
                return messageResult;
            } else if ("error".equals(respCode)) {
                MessageResult messageResult = new MessageResult();
                messageResult.setMsg(json.optString("msg"));
                messageResult.setRespCode(respCode);
                // Also kept in the field, so getErrorType reflects the last error reply; a success
                // reply leaves it unchanged.
                errorType = json.optString("error_type");
                messageResult.setErrorType(errorType);
                messageResult.setYbErrorType(json.optInt("yb_error_type"));
                return messageResult;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onResponse(String tag, String response) {
        // The tags are compared with ==, so only the same String instance matches, not an equal
        // string.
        if (tag == this.tag) {
            this.response = response;
        }
    }

    public String getErrorType() {
        return errorType;
    }
}
