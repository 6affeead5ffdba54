/*
 * A response type with no fields. @Keep stops shrinking from removing or renaming it.
 */
package com.calvenia.datacenter.http.modules.base.base.beans;

import androidx.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class ActivateBean {

}
