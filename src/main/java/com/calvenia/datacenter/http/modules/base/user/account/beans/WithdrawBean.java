/*
 * Marker type with no fields, kept through code shrinking by its @Keep annotation.
 */
package com.calvenia.datacenter.http.modules.base.user.account.beans;

import androidx.annotation.Keep;

@Keep
public class WithdrawBean {
}
