/*
 * Marker type with no fields; @Keep stops code shrinking from removing or renaming it.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.card.beans;

import androidx.annotation.Keep;

@Keep
public class ExchangeBean {
}
