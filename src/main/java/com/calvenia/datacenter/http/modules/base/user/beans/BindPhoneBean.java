package com.calvenia.datacenter.http.modules.base.user.beans;

import androidx.annotation.Keep;

/** 绑定手机
 */
@Keep
public class BindPhoneBean {
}
