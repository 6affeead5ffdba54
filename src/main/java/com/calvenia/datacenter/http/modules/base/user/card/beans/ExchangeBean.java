/*
 * Empty type kept from code shrinking by @Keep; it has no fields or methods.
 */
package com.calvenia.datacenter.http.modules.base.user.card.beans;

import androidx.annotation.Keep;

@Keep
public class ExchangeBean {
}
