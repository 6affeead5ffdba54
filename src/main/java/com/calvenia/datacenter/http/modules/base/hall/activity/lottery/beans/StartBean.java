/*
 * Holds only that text, read through its getter, with no code or id for the prize.
 */
package com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans;

import androidx.annotation.Keep;

/**
 * Result of a lottery draw: the text of what was won.
 */
@Keep
public class StartBean {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
