/*
 * Empty @Keep type; it declares no members.
 */
package com.calvenia.datacenter.http.modules.base.user.passport.beans;

import androidx.annotation.Keep;

@Keep
public class FindPasswordBean {
}
