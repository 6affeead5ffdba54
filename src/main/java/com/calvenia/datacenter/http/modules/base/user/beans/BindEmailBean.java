package com.calvenia.datacenter.http.modules.base.user.beans;

import androidx.annotation.Keep;

/** 绑定邮箱
 */
@Keep
public class BindEmailBean {
}
