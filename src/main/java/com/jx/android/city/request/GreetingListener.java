package com.jx.android.city.request;

/**
 * Status 2 marks an unmet precondition, and 0 marks a failed send.
 */
public interface GreetingListener {

    /**
     * 打招呼成功后回调
     * kf 是否为客服模式，tag 为对方的用户 id
     */
    void onResult(Boolean kf, Object tag);

    /**
     * 打招呼失败或未满足打招呼条件时回调
     * status 状态码
     * m 给用户的提示信息
     */
    void onFailure(int status, String m, Object tag);
}
