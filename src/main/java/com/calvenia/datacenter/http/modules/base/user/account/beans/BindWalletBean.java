package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

/** 绑定钱包
 */
@Keep
public class BindWalletBean {
}
