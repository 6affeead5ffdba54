/*
 * Carries no fields; @Keep keeps this empty type from being stripped.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

@Keep
public class CancelOrderBean {
}
