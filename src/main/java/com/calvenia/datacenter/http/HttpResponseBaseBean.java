/*
 * Holds the ret code and msg shared by server responses and turns known codes into localised text.
 * isSuccess is true only when ret is 1. getCodeMessage looks the code up in a static table of
 * string resources and reads the text through the Context that AppContext returns.
 */
package com.calvenia.datacenter.http;

import app.core.AppContext;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.calvenia.vpn.R;

import util.ExceptionFactory;

import java.util.HashMap;
import java.util.Map;

@Keep
@SuppressWarnings("unused")
public class HttpResponseBaseBean {

    /**
     * No negative code has an entry in CODE_MESSAGES, so getCodeMessage always takes its fallback
     * path for them.
     */
    public static final int RESPONSE_CODE_CANCEL = -1;
    public static final int RESPONSE_CODE_NET_EXCEPTION = -2;
    public static final int RESPONSE_CODE_RESPONSE_EXCEPTION = -3;
    public static final int RESPONSE_CODE_LAUNCH_VPN_SERVICE_CANCEL = -4;
    public static final int RESPONSE_CODE_UNKNOWN_EXCEPTION = -100;

    public static final int RESPONSE_CODE_FAIL = 0;
    public static final int RESPONSE_CODE_SUCCESS = 1;
    public static final int RESPONSE_CODE_USER_FORBIDDEN = 99;
    public static final int RESPONSE_CODE_TOKEN_EXPIRED = 100;
    public static final int RESPONSE_CODE_NEED_UPGRADE = 101;
    public static final int RESPONSE_CODE_PAY_CLOSE_SEND_CARD = 103;
    public static final int RESPONSE_CODE_PAY_CHANNEL_EMPTY = 105;
    public static final int RESPONSE_CODE_NOT_REGISTER = 107;
    public static final int RESPONSE_CODE_LOTTERY_NOT_DURING = 108;
    public static final int RESPONSE_CODE_LOTTERY_COMPLETED = 109;
    private static final Map<Integer, Integer> CODE_MESSAGES = new HashMap<>();

    static {
        // 99 用户已停用
        CODE_MESSAGES.put(RESPONSE_CODE_USER_FORBIDDEN, R.string.response_code_99);
        // 100 用户token已过期
        CODE_MESSAGES.put(RESPONSE_CODE_TOKEN_EXPIRED, R.string.response_code_100);
    }

    private String msg;
    /**
     * Defaults to 0, which equals RESPONSE_CODE_FAIL, so a bean whose ret is never set reports
     * isSuccess false.
     */
    private int ret;

    /**
     * A mapped code ignores defaultMessage: 100 gives the response_code_100 text even when a
     * message is passed. For an unmapped code such as 0, a null or empty defaultMessage gives the
     * response_code_not_exists text, while "Server busy" is returned as given.
     */
    public static String getCodeMessage(int code, String defaultMessage) {
        Integer resId = CODE_MESSAGES.get(code);
        if (resId == null) {
            return TextUtils.isEmpty(defaultMessage) ? AppContext.getContext()
                    .getString(R.string.response_code_not_exists) : defaultMessage;
        }
        return AppContext.getContext().getString(resId);
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return RESPONSE_CODE_SUCCESS == ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return ExceptionFactory.concat(new StringBuilder("HttpResponseBaseBean{ret=").append(ret).append(", msg='"),
                msg, "'}");
    }
}
