package com.calvenia.datacenter.http.modules.base.user.beans;

import androidx.annotation.Keep;

/** 设置密码
 */
@Keep
public class SetPasswordBean {

}
