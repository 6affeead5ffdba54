/*
 * Empty type kept from code shrinking by @Keep, with no fields or methods.
 */
package com.calvenia.datacenter.http.modules.base.user.invite.beans;

import androidx.annotation.Keep;

@Keep
public class BindBean {
}
